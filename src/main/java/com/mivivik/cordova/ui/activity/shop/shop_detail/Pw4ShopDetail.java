/*
 * Bottom-anchored, full-width popup for choosing a goods colour, a size and a quantity. setData
 * fills the colour and size lists behind two grid adapters. Tapping an in-stock cell stores its
 * position in goodsColorsFlag or goodsSizeFlag and refreshes that grid, and whichever convert
 * callback draws a chosen cell while the other choice is also set marks the OK button selected.
 * The quantity field is held between 1 and goodsNumLimit by a TextWatcher and by the plus and
 * minus buttons. Pressing OK while it is selected reads the chosen colour, size and count, shows
 * them in a toast and dismisses the popup.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.GeneralAdapter;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.ViewsHolder;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.BasePopupWindow;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.PwGoodsInfo;
import com.mivivik.cordova.oldui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格与数量选择弹出框
 */
public class Pw4ShopDetail extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "Pw4ShopDetail";
    private TextView pwSdBtnOk;
    private GeneralAdapter<PwGoodsInfo.ColorsBean> colorsAdapter;
    private List<PwGoodsInfo.ColorsBean> colorsList;
    private List<PwGoodsInfo.SizeBean> sizeList;
    private GeneralAdapter<PwGoodsInfo.SizeBean> sizeAdapter;
    private NoScrollGridView pwSdGridGoodsColors, pwSdGridGoodsSize;
    private ImageView pwSdIvCover;

    public Pw4ShopDetail(Activity context) {
        super(context);
        // init runs after the field initializers, so numWatcher, goodsNumLimit and the -1 flags
        // already exist here, and convertView was set by the base constructor.
        init();
    }

    private void init() {
        // -1 is MATCH_PARENT, widening the window past the base class's WRAP_CONTENT.
        setWidth(-1);
        colorsList = new ArrayList<>();
        sizeList = new ArrayList<>();
        pwSdIvCover = (ImageView) convertView.findViewById(R.id.pw_sd_iv_cover);
        pwSdTvGoodsName = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_name);
        pwSdTvGoodsPrice = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_price);
        numLnsBtnReduce = (TextView) convertView.findViewById(R.id.num_lns_btn_reduce);
        numLnsBtnPlus = (TextView) convertView.findViewById(R.id.num_lns_btn_plus);
        pwSdBtnOk = (TextView) convertView.findViewById(R.id.pw_sd_btn_ok);

        numLnsEtNum = (EditText) convertView.findViewById(R.id.num_lns_et_num);
        pwSdGridGoodsColors = (NoScrollGridView) convertView.findViewById(R.id.pw_sd_grid_goods_colors);
        pwSdGridGoodsSize = (NoScrollGridView) convertView.findViewById(R.id.pw_sd_grid_goods_size);

        // The cursor is hidden. The field still sends clicks to onClick, which has no case for it.
        numLnsEtNum.setCursorVisible(false);
        pwSdBtnOk.setOnClickListener(this);
        numLnsEtNum.setOnClickListener(this);
        numLnsBtnPlus.setOnClickListener(this);
        numLnsBtnReduce.setOnClickListener(this);
        numLnsEtNum.addTextChangedListener(numWatcher);

        colorsAdapter = new GeneralAdapter<PwGoodsInfo.ColorsBean>(
                context,
                colorsList,
                R.layout.item_pw_sd_grid_layout) {
            @Override
            public void convert(ViewsHolder holder, PwGoodsInfo.ColorsBean item, int position) {
                // Cells without stock are disabled so their background drawable can show that
                // state. The click listener below checks stock again instead of relying on this.
                boolean haveGoods = item.isHaveGoods();
                String color = item.getColor();

                final TextView tv = (TextView) holder.getView(R.id.item_pw_sd_grid_tv);
                tv.setEnabled(haveGoods);
                tv.setText(color);

                // A cell is drawn as chosen only at the stored position. If a size is chosen too,
                // the OK button is set selected, which is the condition onClick checks before
                // confirming.
                if (goodsColorsFlag != -1 && goodsColorsFlag == position) {
                    tv.setSelected(true);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.color_orange_500));
                    if (goodsSizeFlag != -1)
                        pwSdBtnOk.setSelected(true);
                } else {
                    tv.setSelected(false);
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_enabled_selected_soild_stroke_grey));
                }
            }
        };

        sizeAdapter = new GeneralAdapter<PwGoodsInfo.SizeBean>(context, sizeList, R.layout.item_pw_sd_grid_layout) {
            @Override
            public void convert(ViewsHolder holder, PwGoodsInfo.SizeBean item, int position) {
                boolean haveGoods = item.isHaveGoods();
                String size = item.getSize();
                holder.setText(R.id.item_pw_sd_grid_tv, size);

                final TextView tv = (TextView) holder.getView(R.id.item_pw_sd_grid_tv);
                tv.setText(size);
                tv.setEnabled(haveGoods);

                // Mirrors the colour grid: the chosen size cell turns orange, and with a colour
                // also chosen the OK button becomes selected.
                if (goodsSizeFlag != -1 && goodsSizeFlag == position) {
                    tv.setSelected(true);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.color_orange_500));
                    if (goodsColorsFlag != -1)
                        pwSdBtnOk.setSelected(true);
                } else {
                    tv.setSelected(false);
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_enabled_selected_soild_stroke_grey));
                }
            }
        };

        pwSdGridGoodsColors.setAdapter(colorsAdapter);
        pwSdGridGoodsSize.setAdapter(sizeAdapter);

        pwSdGridGoodsColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PwGoodsInfo.ColorsBean bean = colorsList.get(position);
                boolean haveGoods = bean.isHaveGoods();
                // Only in-stock positions are stored. notifyDataSetChanged redraws every cell, so
                // the previous choice loses its highlight.
                if (haveGoods) {
                    goodsColorsFlag = position;
                    colorsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "暂时无货", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pwSdGridGoodsSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PwGoodsInfo.SizeBean bean = sizeList.get(position);
                boolean haveGoods = bean.isHaveGoods();
                // Same rule for sizes: out-of-stock taps leave goodsSizeFlag unchanged.
                if (haveGoods) {
                    goodsSizeFlag = position;
                    sizeAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "暂时无货", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*加减器*/
    private int goodsNumLimit = 798;
    private TextView numLnsBtnReduce, numLnsBtnPlus;
    private EditText numLnsEtNum;
    /**
     * Because setText inside onTextChanged fires the watcher again, each correction is followed by
     * one more pass that finds an in-range value and stops.
     */
    private TextWatcher numWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Examples: empty text becomes 1, and 0 becomes 1. 900 shows a toast and becomes 798.
            // Text that does not parse as an int, such as 99999999999, is treated as
            // Integer.MAX_VALUE and is also clamped to 798.
            String string = s.toString();
            if (!string.equals("")) {
                int i;
                try {
                    i = Integer.parseInt(string.trim());
                } catch (NumberFormatException e) {
                    i = Integer.MAX_VALUE;
                }
                if (i > goodsNumLimit) {
                    Toast.makeText(context, "输入限制", Toast.LENGTH_SHORT).show();
                    numLnsEtNum.setText(String.valueOf(goodsNumLimit));
                }
                if (i == 0) {
                    numLnsEtNum.setText("1");
                }
            } else {
                numLnsEtNum.setText("1");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.pw_shop_detail_layout;
    }

    @Override
    public void preparShowPw(View parent) {
        this.showAtLocation(
                parent,
                Gravity.BOTTOM,
                0,
                0);
    }


    /*购买选项的标记*/
    private int goodsColorsFlag = -1;
    private int goodsSizeFlag = -1;

    @Override
    public void onClick(View v) {
        int in1;
        int in2;
        switch (v.getId()) {
//            减
            case R.id.num_lns_btn_reduce:
                // Minus never lowers the count below 1; at 1 it does nothing.
                in2 = getInputNum();
                if (in2 > 1) {
                    numLnsEtNum.setText(String.valueOf(--in2));
                }
                break;
//            加
            case R.id.num_lns_btn_plus:
                in1 = getInputNum();
                // Plus stops at goodsNumLimit: from 797 it writes 798, and at 798 it only shows a
                // toast.
                if (in1 < goodsNumLimit)
                    numLnsEtNum.setText(String.valueOf(++in1));
                else
                    Toast.makeText(context, "超出数量限制", Toast.LENGTH_SHORT).show();
                break;
//            确定
            case R.id.pw_sd_btn_ok:

                // The selected state is only set by the grid callbacks once both flags hold
                // positions, so both list lookups below use stored in-stock indices.
                if (pwSdBtnOk.isSelected()) {
                    String color = colorsList.get(goodsColorsFlag).getColor();
                    String size = sizeList.get(goodsSizeFlag).getSize();
                    String trim = numLnsEtNum.getText().toString().trim();

                    Toast.makeText(context, "选择了\n" + color + " " + size + " " + trim, Toast.LENGTH_SHORT).show();

                    dismiss();
                }

                break;
        }
    }

    /**
     * Parses the trimmed field text as an int; non-numeric text makes Integer.parseInt throw.
     */
    private int getInputNum() {
        String trim = numLnsEtNum.getText().toString().trim();
        return Integer.parseInt(trim);
    }

    private TextView pwSdTvGoodsName;
    private TextView pwSdTvGoodsPrice;

    /**
     * Enlarges the characters from index 1 up to the first '(' by 1.5 times and colours everything
     * from index 1 to the end. For "X12(ab)", i is 3, so "12" is enlarged and "12(ab)" is
     * coloured. The text is expected to contain '(' past index 1; with no '(' at all, indexOf
     * returns -1 and the span range is invalid.
     */
    private SpannableString convertWordSize(String txt) {
        int i = txt.indexOf("(");
        SpannableString ss = new SpannableString(txt);
        ss.setSpan(new RelativeSizeSpan(1.5f), 1, i, 0); // 设置字体大小

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F34500")), 1, txt.length(), 0); // 设置字体颜色

        return ss;
    }

    /**
     * Appends to the existing lists instead of replacing them, so each call adds its colours and
     * sizes after those already shown, and the chosen flags keep their old positions.
     */
    public void setData(PwGoodsInfo info) {

        List<PwGoodsInfo.ColorsBean> colors = info.getColors();
        List<PwGoodsInfo.SizeBean> size = info.getSize();
        // Glide loads the cover image asynchronously into the header ImageView.
        Glide.with(context).load(info.getCover()).into(pwSdIvCover);

        colorsList.addAll(colors);
        sizeList.addAll(size);
        colorsAdapter.notifyDataSetChanged();
        sizeAdapter.notifyDataSetChanged();
    }
}
