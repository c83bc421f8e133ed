/*
 * Binds the product grid on a special-topic detail page using the same cell layout and binding
 * rules as the category grid. The difference is that a tap first records a TCAgent analytics event
 * and then opens ShopDetailActivity. The list is held by reference, and addData appends to that
 * same list object. The constructor accepts any LayoutHelper, but onCreateLayoutHelper casts it to
 * GridLayoutHelper, so callers must pass a grid helper or a ClassCastException follows.
 */
package com.mivivik.cordova.vlayout.shop.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SpecialDetailEntity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialDetailGridAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<SpecialDetailEntity.MsgBean.ShopRowsBean> list = new ArrayList<>();
    /**
     * Stored from the constructor but never read by any method in this class.
     */
    private boolean isMovie;

    public SpecialDetailGridAdapter(Context context, LayoutHelper layoutHelper, List<SpecialDetailEntity.MsgBean.ShopRowsBean> list, boolean isMovie) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.list = list;
        this.isMovie = isMovie;
    }

    /**
     * Turning auto-expand off keeps the items in an incomplete last row at their column width
     * rather than spreading them across the row.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((GridLayoutHelper) layoutHelper).setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_category_fragment_item, parent, false));
    }

    /**
     * Each bind resets text, visibility and the click listener because recycled holders still
     * carry state from the previous product.
     */
    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        Glide.with(context).load(list.get(position).getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(list.get(position).getMovieName());
        TextView source = holder.itemView.findViewById(R.id.source);
        source.setText(list.get(position).getBrandName());

        TextView price = holder.itemView.findViewById(R.id.price);
        // The price is built by string concatenation, so a type of "¥" with a value of 12 is
        // displayed as "¥12".
        price.setText(list.get(position).getPriceType() + list.get(position).getPriceValue());

        TextView price_line = holder.itemView.findViewById(R.id.price_line);
        // setFlags overwrites the paint's existing flags, so both strike-through and anti-aliasing
        // are set here together.
        price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView price_name = holder.itemView.findViewById(R.id.price_name);


        // Promotion texts are considered only when the promo id list is non-empty, and that list
        // must be non-null for size() to work. Each label is then shown only if its string is
        // non-null and non-empty.
        if (list.get(position).getPromoIds().size()>0){

            if (list.get(position).getPriceLabel()!=null&&!list.get(position).getPriceLabel().equals("")){
                price_line.setVisibility(View.VISIBLE);
                price_line.setText(list.get(position).getPriceLabel());
            }else {
                price_line.setVisibility(View.GONE);

            }

            if (list.get(position).getPromoTag()!=null&&!list.get(position).getPromoTag().equals("")){
                price_name.setVisibility(View.VISIBLE);
                price_name.setText(list.get(position).getPromoTag());
            }else {
                price_name.setVisibility(View.GONE);
            }

        }else {
            // Without a promotion, both labels are hidden explicitly so a reused cell does not
            // show stale promo text.
            price_line.setVisibility(View.GONE);
            price_name.setVisibility(View.GONE);
        }
        View rootView = holder.itemView.findViewById(R.id.root_view);

        // A tap sends the analytics event before navigating, so the event is recorded even if the
        // detail screen fails to start.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user id defaults to 0, which the event map reports as not logged in
                // instead of as a number.
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map mapb = new HashMap();
                mapb.put("页面", "专题详情");
                mapb.put("来源", "专题详情");
                // The product id is read through the position captured when the cell was bound.
                mapb.put("商品ID", list.get(position).getId());
                mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-10专题详情页商品列表商品", "", mapb);
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        ImageView shouqing = holder.itemView.findViewById(R.id.shouqing);
        // Only a stock size of exactly zero shows the sold-out overlay, and every other value
        // hides it, including for recycled cells.
        if (list.get(position).getStockSize()==0){
            shouqing.setVisibility(View.VISIBLE);
            shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
        }else {
            shouqing.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This appends to the list passed to the constructor, so the caller's list grows too. It does
     * not notify the adapter, so the caller must call a notify method afterwards for the new rows
     * to appear.
     */
    public void addData(List<SpecialDetailEntity.MsgBean.ShopRowsBean> list) {
        this.list.addAll(list);
    }
}
