/*
 * Binds a list of unavailable cart products to list rows and reports row taps to one callback. The
 * owner supplies the list and a DeleteInvaild listener through the setters. getView reuses
 * recycled rows through the holder cached in the view tag, fills in the name, the model with its
 * quantity, a whole-number price and the image, then wires two click listeners. Both listeners
 * pass the row position plus a code: 1 for the row's text view and 2 for the delete button of the
 * swipe row.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.InvalidProductListBean;
import com.mivivik.cordova.oldui.view.SlideView;
import com.mivivik.cordova.oldui.view.SwipeMenuLayout;

import java.text.DecimalFormat;
import java.util.List;

public class InvalidProductAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Null until setInvalidProductListBeen runs; getCount then reports 0, so the list view asks
     * for no rows.
     */
    private List<InvalidProductListBean> invalidProductListBeen = null;
    private DeleteInvaild deleteInvaild;
    private SlideView mLastSlideview;
    /**
     * Pattern "0" keeps no decimals, so the price is rounded with DecimalFormat's default
     * half-even rounding: "19.99" shows as "¥ 20" and "12.5" as "¥ 12".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");

    public InvalidProductAdapter1(Context context) {
        this.context = context;
    }

    public void setInvalidProductListBeen(List<InvalidProductListBean> invalidProductListBeen) {
        this.invalidProductListBeen = invalidProductListBeen;
    }

    /**
     * Must be set before any row is tapped, because both click listeners call it without a null
     * check.
     */
    public void setDeleteInvaild(DeleteInvaild deleteInvaild) {
        this.deleteInvaild = deleteInvaild;
    }

    public List<InvalidProductListBean> getInvalidProductListBeen() {
        return invalidProductListBeen;
    }

    @Override
    public int getCount() {
        return invalidProductListBeen == null ? 0 : invalidProductListBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return invalidProductListBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InvalidProductHodel invalidProductHodel;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.invalidproduct_item1, viewGroup, false);
            invalidProductHodel = new InvalidProductHodel(view);
            view.setTag(invalidProductHodel);
        } else {
            invalidProductHodel = (InvalidProductHodel) view.getTag();
        }
        final InvalidProductListBean productListBean = invalidProductListBeen.get(position);


        String goodsName = productListBean.getProductName();
        // Joins model and count with spaces and a multiplier sign, e.g. model "M" and count 3 give
        // "M   x3".
        String goodsInfo = productListBean.getProductModel() + "   x" +productListBean.getBuyCount();
        String price = productListBean.getPrice();
        // The price string must parse as a double; Double.parseDouble throws on null or
        // non-numeric text, which aborts binding the row.
        String txtPrice = "¥ "+dotFormat.format(Double.parseDouble(price));
        invalidProductHodel.tvGoodsName.setText(goodsName);
        invalidProductHodel.tvGoodsDetail.setText(goodsInfo);
        invalidProductHodel.tvGoodsPrice.setText(txtPrice);
        String imageUrl = productListBean.getProductImgUrl();
        Glide.with(context).load(imageUrl).into(invalidProductHodel.ivGoodsCover);



        // The divider is hidden on the last row only. VISIBLE is set in the other branch because a
        // recycled view may still be GONE from when it was the last row.
        if (position == invalidProductListBeen.size() - 1) {
            invalidProductHodel.iamge_line.setVisibility(View.GONE);
        } else {
            invalidProductHodel.iamge_line.setVisibility(View.VISIBLE);
        }


        final View finalView = view;


        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        invalidProductHodel.btnDelete.setOnClickListener(new View.OnClickListener() {
            // On delete, the swipe menu is closed before the owner is told with code 2; the cast
            // requires the item layout's root to be a SwipeMenuLayout.
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) finalView).quickClose();

                productListBean.getId();
                deleteInvaild.invaildProduciItemChlickListener(position,2);
            }
        });

        invalidProductHodel.invalidproduct_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteInvaild.invaildProduciItemChlickListener(position,1);
            }
        });
        return view;
    }


    public static class InvalidProductHodel extends RecyclerView.ViewHolder {
        private ImageView iamge_line;
        private TextView invalidproduct_tv;
        private ImageView ivGoodsCover;
        private TextView tvGoodsName;
        private TextView tvGoodsDetail;
        private TextView tvGoodsPrice;
        private TextView btnDelete;
        private TextView btnSlideDel;

        public InvalidProductHodel(View itemView) {
            super(itemView);

            invalidproduct_tv = (TextView) itemView.findViewById(R.id.invalidproduct_tv);
            ivGoodsCover = (ImageView) itemView.findViewById(R.id.item_crl_iv_goods_cover);
            tvGoodsName = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_name);
            tvGoodsDetail = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_detail);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.item_crl_tv_price);
            iamge_line = (ImageView) itemView.findViewById(R.id.iamge_line);
            btnDelete = (TextView) itemView.findViewById(R.id.delete);

        }
    }

    public interface DeleteInvaild {
        public void invaildProduciItemChlickListener(int position,int invaildState);
    }






}
