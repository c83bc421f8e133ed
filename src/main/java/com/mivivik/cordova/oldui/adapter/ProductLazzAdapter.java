/*
 * Fills a product grid from a list of scene-detail items using the view-holder pattern. getView
 * inflates a cell only when no recycled view is offered, caching its child views in a ViewHolder
 * stored as the view's tag. It then sizes the cell from the screen width, toggles a sold-out
 * marker from the stock field, and sets the image, brand, description and price. Items are read by
 * position from the list given at construction, which the adapter keeps by reference.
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

public class ProductLazzAdapter extends BaseAdapter {

    private final Context context;
    private final List<SceneDetailBean> prodList;

    public ProductLazzAdapter(Context context, List<SceneDetailBean> mdata) {
        this.prodList = mdata;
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

        // The position doubles as the item id, so ids follow positions rather than products if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.layout_shop_prod_grid_item, null);
            holder = new ViewHolder();
            holder.shop_griditem_layout = (LinearLayout) convertView.findViewById(R.id.shop_griditem_layout);
            holder.shop_prodgrid_item_img = (ImageView) convertView
                    .findViewById(R.id.shop_prodgrid_item_img);
            holder.shop_sorry = (ImageView) convertView.findViewById(R.id.shop_sorry);
            holder.shop_prodgrid_item_brand = (TextView) convertView
                    .findViewById(R.id.shop_prodgrid_item_brand);
            holder.shop_prodgrid_item_desc = (TextView) convertView
                    .findViewById(R.id.shop_prodgrid_item_desc);
            holder.shop_prodgrid_item_price = (TextView) convertView
                    .findViewById(R.id.shop_prodgrid_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // two columns: half the screen width, height at a 175:266 ratio
        int itemWidth = CommonUtils.getScreenWidth(context)/2 -15;
        holder.shop_griditem_layout.getLayoutParams().width = itemWidth;
        holder.shop_griditem_layout.getLayoutParams().height = itemWidth*266/175;

        // Only the exact string "0" counts as out of stock; any other value, including "00", hides
        // the marker.
        if (prodList.get(position).getStock_size().equals("0")) {
            holder.shop_sorry.setVisibility(View.VISIBLE);
        } else {
            holder.shop_sorry.setVisibility(View.GONE);
        }
        // With a null URL a null load replaces any earlier request and shows the placeholder image.
        if(prodList.get(position).getImg_url() != null){
            // Loads are bound to the application context, so they are not tied to the hosting
            // screen's lifecycle, and a failed load shows the same placeholder image.
            Glide.with(App.getAppContext())
                    .load(prodList.get(position).getImg_url())
                    .placeholder(R.drawable.kong_dep_small)
                    .error(R.drawable.kong_dep_small)
                    .into(holder.shop_prodgrid_item_img);
        } else {
            Glide.with(App.getAppContext())
                    .load((String) null)
                    .placeholder(R.drawable.kong_dep_small)
                    .error(R.drawable.kong_dep_small)
                    .into(holder.shop_prodgrid_item_img);
        }
        holder.shop_prodgrid_item_brand.setText(prodList.get(position)
                .getBrand_name());
        // Fake bold is applied to the brand's paint on every bind, so recycled cells keep the
        // brand bold.
        holder.shop_prodgrid_item_brand.getPaint().setFakeBoldText(true);
        // The description joins the movie name and product name with a dash, and the price joins
        // the price type and value with a space.
        holder.shop_prodgrid_item_desc.setText(prodList.get(position)
                .getMovie_name() + "-" + prodList.get(position).getName());
        holder.shop_prodgrid_item_price.setText(prodList.get(position)
                .getPrice_type() + " " + prodList.get(position).getPrice_value());
        return convertView;
    }

    /**
     * Cached child views of one grid cell, filled once when the cell is inflated and read back
     * from the view's tag afterwards.
     */
    private class ViewHolder {
        ImageView shop_prodgrid_item_img;
        ImageView shop_sorry;
        TextView shop_prodgrid_item_desc;
        TextView shop_prodgrid_item_brand;
        TextView shop_prodgrid_item_price;
        LinearLayout shop_griditem_layout;

    }

}
