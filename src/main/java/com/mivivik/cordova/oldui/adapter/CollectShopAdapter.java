/*
 * Fills a two-column grid of collected products. getView sizes each cell from the screen width,
 * loads the product image through Glide, and writes brand, description and price text from a
 * CollectProductBean. Discount views appear only for items with promo ids. A badge overlays items
 * whose stock is zero or whose status is false. Because cells are recycled, each optional view
 * gets its visibility set explicitly on every bind.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.CollectProductBean;
import com.mivivik.cordova.utils.CommonUtils;

import java.util.List;

public class CollectShopAdapter extends BaseAdapter{

    private final List<CollectProductBean> collectShoplists;
    private final Context context;

    public CollectShopAdapter(Context context, List<CollectProductBean> collectShoplists) {
        this.collectShoplists=collectShoplists;
        this.context=context;
    }

    @Override
    public int getCount() {
        return collectShoplists.size();
    }

    @Override
    public Object getItem(int position) {
        return collectShoplists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if(convertView==null){
            // A fresh cell inflates the grid item layout and caches its child views in the tag; a
            // recycled cell takes them back from the tag.
            convertView=View.inflate(context, R.layout.layout_collectshop_grid_item,null);
            viewholder=new ViewHolder();
            viewholder.shop_griditem_layout= (LinearLayout) convertView.findViewById(R.id.shop_griditem_layout);
            viewholder.shop_prodgrid_item_img = (ImageView)convertView.findViewById(R.id.shop_prodgrid_item_img);
            viewholder.shop_prodgrid_item_brand = (TextView)convertView.findViewById(R.id.shop_prodgrid_item_brand);
            viewholder.shop_prodgrid_item_desc = (TextView) convertView.findViewById(R.id.shop_prodgrid_item_desc);
            viewholder.shop_prodgrid_item_price = (TextView) convertView.findViewById(R.id.shop_prodgrid_item_price);
            viewholder.shop_prodgrid_item_shouqing= (ImageView) convertView.findViewById(R.id.shop_prodgrid_item_shouqing);
            viewholder.price_name= (TextView) convertView.findViewById(R.id.price_name);
            viewholder.price_line= (TextView) convertView.findViewById(R.id.price_line);
            convertView.setTag(viewholder);
        }else {
            viewholder= (ViewHolder) convertView.getTag();
        }

        // Each cell is half the screen width minus 15, with height at a 175:266 width-to-height
        // ratio in integer math. On a 1080 wide screen that gives width 540-15 = 525 and height
        // 525*266/175 = 798.
        int widthPixels = CommonUtils.getScreenWidth(context);
        int width=widthPixels/2-15;
        viewholder.shop_griditem_layout.getLayoutParams().width=width;
        viewholder.shop_griditem_layout.getLayoutParams().height=width*266/175;
        Glide.with(App.getAppContext()).load(collectShoplists.get(position).imgUrl).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(viewholder.shop_prodgrid_item_img);
        viewholder.shop_prodgrid_item_brand.setText(collectShoplists.get(position).brandName);
        viewholder.shop_prodgrid_item_brand.getPaint();
        // The description joins movieName and productName with a hyphen; the price is priceType, a
        // space, then priveValue.
        viewholder.shop_prodgrid_item_desc.setText(collectShoplists.get(position).movieName+"-"+collectShoplists.get(position).productName);
        viewholder.shop_prodgrid_item_price.setText(collectShoplists.get(position).priceType+" "+collectShoplists.get(position).priveValue);
        //折扣信息列表
        if(collectShoplists.get(position).getPromoIds().size()>0){
            //打折条件
            if(collectShoplists.get(position).getPriceLabel()!=null && !collectShoplists.get(position).getPriceLabel().equals("")){
                // With promo ids present, a non-empty priceLabel shows struck through in
                // price_line. setFlags replaces the paint's flags with strike-through plus
                // anti-alias rather than adding to them.
                viewholder.price_line.setVisibility(View.VISIBLE);
                viewholder.price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|
                        Paint.ANTI_ALIAS_FLAG);
                viewholder.price_line.setText(collectShoplists.get(position).getPriceLabel());
            }else{
                viewholder.price_line.setVisibility(View.GONE);
            }


            //折扣描述
            if(collectShoplists.get(position).getPromoTag()!=null&&!collectShoplists.get(position).getPromoTag().equals("")){
                // price_name carries the promo tag only when the tag is non-empty; otherwise it is
                // hidden.
                viewholder.price_name.setVisibility(View.VISIBLE);
                viewholder.price_name.setText(collectShoplists.get(position).getPromoTag());
            }else{
                viewholder.price_name.setVisibility(View.GONE);
            }


        }else{
            // Without promo ids both discount views are hidden, even if priceLabel or promoTag
            // hold text.
            viewholder.price_line.setVisibility(View.GONE);
            viewholder.price_name.setVisibility(View.GONE);
        }

        // The badge shows when stock is zero or status is false. Zero stock is checked first, so
        // when both hold, shop_sorry is shown rather than shop_xiajia.
        if(collectShoplists.get(position).stockSize==0||!collectShoplists.get(position).status){
            viewholder.shop_prodgrid_item_shouqing.setVisibility(View.VISIBLE);
            if (collectShoplists.get(position).stockSize==0){
                viewholder.shop_prodgrid_item_shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
            }else if (!collectShoplists.get(position).status){
                viewholder.shop_prodgrid_item_shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_xiajia));
            }
        }else {
            // Items with stock and a true status hide the badge, clearing any badge left from a
            // recycled cell.
            viewholder.shop_prodgrid_item_shouqing.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        LinearLayout shop_griditem_layout;
        private ImageView shop_prodgrid_item_img;
        TextView shop_prodgrid_item_brand;
        TextView shop_prodgrid_item_desc;
        TextView shop_prodgrid_item_price;
        TextView price_name;
        TextView price_line;

        private ImageView shop_prodgrid_item_shouqing;
    }


}
