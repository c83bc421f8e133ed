/*
 * Fills a product grid: each cell is sized from the screen width and shows the product image, bold
 * brand name, a "movie-name" description, the price, and a sold-out badge when the stock string is
 * "0". Child views are cached in a ViewHolder kept as the row's tag, and the item is read from the
 * caller's list on every bind.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.ui.bean.SceneDetailBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductLazzAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes the caller makes to this list are what later calls read.
	 */
	private final List<SceneDetailBean> prodList;
	private final Context context;

	public ProductLazzAdapter(Context context, List<SceneDetailBean> prodList) {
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
		// The position doubles as the id, so ids are not tied to products.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = View.inflate(context, R.layout.layout_shop_prod_grid_item, null);

			holder = new ViewHolder();
			
			holder.shop_griditem_layout=(LinearLayout)convertView.findViewById(R.id.shop_griditem_layout);
			
			holder.shop_prodgrid_item_img=(ImageView)convertView.findViewById(R.id.shop_prodgrid_item_img);
			holder.shop_sorry=(ImageView)convertView.findViewById(R.id.shop_sorry);
			
			holder.shop_prodgrid_item_brand=(TextView)convertView.findViewById(R.id.shop_prodgrid_item_brand);
			holder.shop_prodgrid_item_desc=(TextView)convertView.findViewById(R.id.shop_prodgrid_item_desc);
			holder.shop_prodgrid_item_price=(TextView)convertView.findViewById(R.id.shop_prodgrid_item_price);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		   //动态修改view的大小
		int mScrennWidth = CommonUtils.getScreenWidth(context)/2-15;
		// Recomputed on every bind from the screen width: half the width minus 15 pixels, with the
		// height kept at a 175:266 ratio and integer division truncating. For example, a
		// 1080-pixel screen gives width 525 and height 525 * 266 / 175 = 798.
		holder.shop_griditem_layout.getLayoutParams().width = mScrennWidth;
		holder.shop_griditem_layout.getLayoutParams().height = mScrennWidth * 266 / 175;
		
		

		// A plain string comparison, so only exactly "0" shows the badge.
		if (prodList.get(position).getStock_size().equals("0")) {
			holder.shop_sorry.setVisibility(View.VISIBLE);
		} else {
			holder.shop_sorry.setVisibility(View.GONE);
		}

		if(prodList.get(position).getImg_url()!=null){
			Picasso.with(App.getAppContext())
			.load(prodList.get(position).getImg_url())
			.placeholder(R.drawable.kong_dep_small)
			.error(R.drawable.kong_dep_small)
			.into(holder.shop_prodgrid_item_img);
		} else {
			// With no URL, any pending load for this recycled view is cancelled first so an image
			// from its previous product cannot arrive later; then the placeholder is set directly.
			Picasso.with(App.getAppContext()).cancelRequest(holder.shop_prodgrid_item_img);
			holder.shop_prodgrid_item_img.setImageResource(R.drawable.kong_dep_small);
		}
		
		holder.shop_prodgrid_item_brand.setText(prodList.get(position).getBrand_name());
		// This sets a flag on the view's own paint, so it stays on for recycled rows as well.
		holder.shop_prodgrid_item_brand.getPaint().setFakeBoldText(true); // 中文字体加粗
		

		// For example, a movie name "M" and product name "N" show as "M-N".
		holder.shop_prodgrid_item_desc.setText(prodList.get(position).getMovie_name() + "-"
				+ prodList.get(position).getName());
		// The price type and value are joined with one space, for example "¥ 99".
		holder.shop_prodgrid_item_price.setText(prodList.get(position).getPrice_type() + " "
				+ prodList.get(position).getPrice_value());

		return convertView;
	}

	/**
	 * Filled only when a new row is inflated, then reused through the row's tag.
	 */
	private class ViewHolder {
		LinearLayout shop_griditem_layout;
		ImageView shop_prodgrid_item_img;
		ImageView shop_sorry;
		TextView shop_prodgrid_item_brand;
		TextView shop_prodgrid_item_desc;
		TextView shop_prodgrid_item_price;

	}

}
