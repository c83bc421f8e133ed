/*
 * Fills the shop's product grid: each cell shows a ShopProdBean's image, a bold brand, the movie
 * and product names, and the price, with an out-of-stock marker when stock is zero. The cell size
 * is worked out from the screen width on every bind.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.ui.bean.ShopProdBean;

import java.util.List;

/**
 * 商城的商品的adapter
 * 
 */
public class ShopProdAdapter extends BaseAdapter {

	private final List<ShopProdBean> prodList;
	private final Context context;

	public ShopProdAdapter(Context context, List<ShopProdBean> prodList) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_shop_prod_grid_item, null);
			holder = new ViewHolder();

			holder.shop_griditem_layout = (LinearLayout) convertView
					.findViewById(R.id.shop_griditem_layout);
			holder.shop_prodgrid_item_img = (SimpleDraweeView) convertView
					.findViewById(R.id.shop_prodgrid_item_img);
			holder.shop_sorry = (ImageView) convertView
					.findViewById(R.id.shop_sorry);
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
		int width = CommonUtils.getScreenWidth(context);
		// Width is half the screen less 15 pixels, and height keeps a 266:175 ratio; on a
		// 720-pixel screen pic_w = 345 and height = 345 * 266 / 175 = 524 after integer division.
		int pic_w = width / 2 - 15;
		holder.shop_griditem_layout.getLayoutParams().width = pic_w;
		holder.shop_griditem_layout.getLayoutParams().height = pic_w * 266 / 175;
		// Only a stock of exactly zero shows the marker; both branches set visibility so a
		// recycled cell does not keep an old state.
		if (prodList.get(position).stock_size == 0) {
			holder.shop_sorry.setVisibility(View.VISIBLE);
		} else {
			holder.shop_sorry.setVisibility(View.GONE);
		}

		holder.shop_prodgrid_item_img.setImageURI((Uri.parse(prodList
				.get(position).imgurl)));

		holder.shop_prodgrid_item_brand.setText(prodList.get(position).brand_name);
		// Fake bold is set on the paint at each bind and stays on the reused view.
		holder.shop_prodgrid_item_brand.getPaint().setFakeBoldText(true);

		// Movie name, a hyphen, then product name; string concatenation prints "null" for a
		// missing part.
		holder.shop_prodgrid_item_desc.setText(prodList.get(position).movie_name + "-" + prodList.get(position).prod_name);

		// The price type and the price value are joined by a single space.
		holder.shop_prodgrid_item_price.setText(prodList.get(position).price_type + " " + prodList.get(position).price_value);

		return convertView;
	}

	private class ViewHolder {
		ImageView shop_sorry;
		SimpleDraweeView shop_prodgrid_item_img;
		TextView shop_prodgrid_item_brand;
		TextView shop_prodgrid_item_desc;
		TextView shop_prodgrid_item_price;
		LinearLayout shop_griditem_layout;

	}
}
