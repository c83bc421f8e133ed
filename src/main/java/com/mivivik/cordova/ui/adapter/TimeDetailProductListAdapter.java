/*
 * Shows a list of products as rows with an image, brand, name, price and a status button. Each
 * button either reads as off-shelf, or logs analytics events and opens the shop detail screen for
 * that product. getView inflates a row and caches its child views in a ViewHolder kept in the
 * row's tag, so recycled rows skip the findViewById lookups.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.bean.ProductBean;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeDetailProductListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ProductBean> productList;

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
		// The row position serves as the id, so ids stay tied to positions rather than to products
		// if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the ListView attaches it itself.
			convertView = View.inflate(context, R.layout.layout_timedetails_product_listitem, null);
			holder = new ViewHolder();
			holder.timedetail_product_img = (ImageView) convertView.findViewById(R.id.timedetail_product_img);
			holder.timedetail_product_brand = (TextView) convertView.findViewById(R.id.timedetail_product_brand);
			holder.timedetail_product_name = (TextView) convertView.findViewById(R.id.timedetail_product_name);
			holder.timedetail_product_pric = (TextView) convertView.findViewById(R.id.timedetail_product_pric);
			holder.timedetail_product_look = (TextView) convertView.findViewById(R.id.timedetail_product_look);
			// Storing the holder as the tag lets the else branch recover the cached views when the
			// ListView hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (productList.size() > 0) {
			// Picasso shows the placeholder drawable while the image loads and again if the load
			// fails, so a recycled row does not keep showing the previous product's image.
			Picasso.with(App.getAppContext()).load(productList.get(position).getImgUrl()).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(holder.timedetail_product_img);
		}
		holder.timedetail_product_brand.setText(productList.get(position).getBrand());
		holder.timedetail_product_name.setText(productList.get(position).getName());
		// Price type and price are joined with no separator, giving a single label.
		holder.timedetail_product_pric.setText(productList.get(position).getPriceType() + productList.get(position).getPrice());

		// 0：下架
		if (productList.get(position).getStatus() == 0) {
			// A recycled row may have gone through the other branch, so text, text color and
			// background are all reset here.
			holder.timedetail_product_look.setText("已下架");
			holder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.white));
			holder.timedetail_product_look.setBackgroundColor(context.getResources().getColor(R.color.gray));
			// 复用的视图不保留上一项的跳转
			holder.timedetail_product_look.setOnClickListener(null);
		} else {
			// Every status other than 0 takes this branch and gets a clickable button.
			holder.timedetail_product_look.setText("查看");
			holder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.orange));
			holder.timedetail_product_look.setBackgroundResource(R.drawable.img_background_yellow_transparency);
			// The listener captures the final position and reads the product only when clicked, so
			// it uses the list as it stands at that moment.
			holder.timedetail_product_look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Map<String, String> params = new HashMap<String, String>();
					params.put("来源", "时间轴");

					// Two events are logged under the same name, one with the source map and a
					// numeric value and one plain.
					MobclickAgent.onEventValue(context, "details_to_shop", params, 10002);
					MobclickAgent.onEvent(context, "details_to_shop");

					Intent mIntent = new Intent(context, ShopDetail.class);
					// 设置跳转Bundle
					Bundle mBundle = new Bundle();
					// Only the product id is passed to the detail screen, under the key
					// "productid".
					mBundle.putString("productid", productList.get(position).getId());
					// 存入Intent
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);
				}
			});
		}

		return convertView;
	}

	/**
	 * The holder caches one row's child views; the adapter creates and reads it only through the
	 * row tag.
	 */
	private class ViewHolder {
		ImageView timedetail_product_img;
		TextView timedetail_product_brand;
		TextView timedetail_product_name;
		TextView timedetail_product_pric;
		TextView timedetail_product_look;
	}
}
