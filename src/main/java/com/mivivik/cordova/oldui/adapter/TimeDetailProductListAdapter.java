/*
 * Binds ProductBean items into list rows. getView inflates layout_timedetails_product_listitem
 * when no recycled row is offered, then sets image, brand, name and price. It shows the
 * struck-through label price when the item has promotions, and picks a sold-out or view look for
 * the action label. Tapping the row's container logs a TalkingData event through TCAgent with
 * page, source, product id and user id, then opens ShopDetailActivity with the product id.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.ProductBean;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeDetailProductListAdapter extends BaseAdapter {


    /**
     * The empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<ProductBean> productList = new ArrayList();
    private Context context;


    public TimeDetailProductListAdapter(Context context, List<ProductBean> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_timedetails_product_listitem, null);
            holder = new ViewHolder();
            holder.timedetail_product_img = (ImageView) convertView.findViewById(R.id.timedetail_product_img);
            holder.timedetail_product_brand = (TextView) convertView.findViewById(R.id.timedetail_product_brand);
            holder.timedetail_product_name = (TextView) convertView.findViewById(R.id.timedetail_product_name);
            holder.timedetail_product_pric = (TextView) convertView.findViewById(R.id.timedetail_product_pric);
            holder.timedetail_product_pric_line = (TextView) convertView.findViewById(R.id.timedetail_product_pric_line);
            holder.timedetail_product_look = (TextView) convertView.findViewById(R.id.timedetail_product_look);
            holder.timedetail_product_yi = (LinearLayout) convertView.findViewById(R.id.timedetail_product_yi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (productList.size() > 0) {
            // Glide shows kong_kongtu both while loading and on failure.
            Glide.with(context).load(productList.get(position).getImgUrl()).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(holder.timedetail_product_img);
        }
        holder.timedetail_product_brand.setText(productList.get(position).getBrand());
        holder.timedetail_product_name.setText(productList.get(position).getName());
        // Price type and price are joined with no separator, unlike the space SceneDetailAdapter
        // puts between them.
        holder.timedetail_product_pric.setText(productList.get(position).getPriceType() + productList.get(position).getPrice());
        // A non-empty promotion id list shows the label price struck through. Otherwise the line
        // is hidden, so a recycled row does not show the previous item's label.
        if (productList.get(position).getPromoIds().size() > 0) {
            holder.timedetail_product_pric_line.setVisibility(View.VISIBLE);
            // setFlags replaces every flag on the paint with just strike-through and
            // anti-aliasing.
            holder.timedetail_product_pric_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.timedetail_product_pric_line.setText(productList.get(position).getPriceLabel());
        } else {
            holder.timedetail_product_pric_line.setVisibility(View.GONE);
        }
        // Status 0 and stock 0 produce the same sold-out label with white text on gray. Only when
        // both are non-zero does the row show the orange view label on the yellow background.
        if (productList.get(position).getStatus() == 0) {
            holder.timedetail_product_look.setText("已售罄");
            holder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.white));
            holder.timedetail_product_look.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else if (productList.get(position).getStock() == 0) {
            holder.timedetail_product_look.setText("已售罄");
            holder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.white));
            holder.timedetail_product_look.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {


            holder.timedetail_product_look.setText("查看");
            holder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.orange));
            holder.timedetail_product_look.setBackgroundResource(R.drawable.img_background_yellow_transparency);
        }
        holder.timedetail_product_yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is read at click time with default 0, and 0 is reported in the event as
                // the not-logged-in label.
                final int userId = (Integer) SharedPreUtils.get("userId", 0);
                Map mapb = new HashMap();
                mapb.put("页面", "时间轴详情");
                mapb.put("来源", "时间轴详情");
                mapb.put("商品ID", productList.get(position).getId());
                mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                // The event's label argument is an empty string; all the detail goes in the map.
                TCAgent.onEvent(context, "5-7时间轴详情页商品", "", mapb);


                //跳转商品详情
                Intent intent = new Intent(context, ShopDetailActivity.class);
                // The product id travels under the extra key "productid".
                intent.putExtra("productid", productList.get(position).getId());
                context.startActivity(intent);

            }
        });

        return convertView;
    }


    private class ViewHolder {
        ImageView timedetail_product_img;
        TextView timedetail_product_brand;
        TextView timedetail_product_name;
        TextView timedetail_product_pric;
        TextView timedetail_product_pric_line;
        TextView timedetail_product_look;
        LinearLayout timedetail_product_yi;
    }

}
