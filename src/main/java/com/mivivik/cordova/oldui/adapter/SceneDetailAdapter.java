/*
 * Turns a list of SceneDetailBean into grid cells. getView inflates layout_shop_prod_grid_item
 * only when no recycled view is offered, and caches its subviews in a ViewHolder stored as the
 * view's tag. On every call it resizes the cell from the screen width, toggles an out-of-stock
 * overlay, starts a Glide image load and fills in brand, description and price. The adapter keeps
 * the caller's list by reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.SceneDetailBean;
import com.mivivik.cordova.utils.CommonUtils;

import java.util.List;

public class SceneDetailAdapter extends BaseAdapter {
    private final List<SceneDetailBean> prodList;
    private final Context context;

    public SceneDetailAdapter(Context context, List<SceneDetailBean> prodList) {
        this.prodList = prodList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return prodList.size();
    }

    @Override
    public Object getItem(int position) {
        return prodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_shop_prod_grid_item, null);
            holder = new ViewHolder();
            holder.shop_griditem_layout = (LinearLayout) convertView.findViewById(R.id.shop_griditem_layout);
            holder.shop_prodgrid_item_img = (ImageView) convertView.findViewById(R.id.shop_prodgrid_item_img);
            holder.shop_sorry = (ImageView) convertView.findViewById(R.id.shop_sorry);
            holder.shop_prodgrid_item_brand = (TextView) convertView.findViewById(R.id.shop_prodgrid_item_brand);
            holder.shop_prodgrid_item_desc = (TextView) convertView.findViewById(R.id.shop_prodgrid_item_desc);
            holder.shop_prodgrid_item_price = (TextView) convertView.findViewById(R.id.shop_prodgrid_item_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cell width is half the screen minus 15 pixels, and the height keeps a 175:266 ratio
        // using integer math; e.g. a 1080-pixel screen gives width 525 and height 525*266/175 =
        // 798.
        int itemWidth = CommonUtils.getScreenWidth(context)/2-15;
        holder.shop_griditem_layout.getLayoutParams().width = itemWidth;
        holder.shop_griditem_layout.getLayoutParams().height = itemWidth*266/175;
        // Both branches set visibility because a recycled view may still show the previous item's
        // overlay; only the exact string "0" counts as out of stock.
        if(prodList.get(position).getStock_size().equals("0")){
            holder.shop_sorry.setVisibility(View.VISIBLE);
        }else{
            holder.shop_sorry.setVisibility(View.GONE);
        }
        if (prodList.get(position).getImg_url() != null) {
            // Glide is bound to the application context, so the request follows the app's
            // lifecycle rather than the hosting screen's.
            Glide.with(App.getAppContext()).load(prodList.get(position).getImg_url()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.shop_prodgrid_item_img);
        }
        holder.shop_prodgrid_item_brand.setText( prodList.get(position).getBrand_name());
        holder.shop_prodgrid_item_brand.getPaint().setFakeBoldText(true);
        // The description joins movie name and item name with a hyphen, e.g. "A" and "B" give
        // "A-B".
        holder.shop_prodgrid_item_desc.setText(prodList.get(position).getMovie_name() +"-" + prodList.get(position).getName());
        holder.shop_prodgrid_item_price.setText(prodList.get(position).getPrice_type() + " "  + prodList.get(position).getPrice_value());

        return convertView;
    }

    private class ViewHolder {
        LinearLayout shop_griditem_layout;
        ImageView shop_prodgrid_item_img;
        ImageView shop_sorry;
        TextView shop_prodgrid_item_brand;
        TextView shop_prodgrid_item_desc;
        TextView shop_prodgrid_item_price;
    }
}
