/*
 * Builds list rows for products: a Picasso-loaded image with a placeholder, the brand, the name,
 * the price prefixed by its price type, and a button that opens the product's shop detail screen.
 * Rows are inflated and given a custom font only when no recycled view is offered, and their child
 * views are kept in a ViewHolder tag. Tapping the button records two analytics events and then
 * starts ShopDetail with the product id in the extras.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.bean.ArtDetailProductListBean;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtDetailProductListAdapter extends BaseAdapter{

	private final Context context;
	private final List<ArtDetailProductListBean> productList;

	public ArtDetailProductListAdapter(Context context,
			List<ArtDetailProductListBean> productlists) {
		super();
		this.context = context;
		this.productList = productlists;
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
			
		ViewHolder holder=null;
		
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.layout_timedetails_product_listitem, null);
			holder=new ViewHolder();
			holder.timedetail_product_img=(ImageView) convertView.findViewById(R.id.timedetail_product_img);
			holder.timedetail_product_brand=(TextView) convertView.findViewById(R.id.timedetail_product_brand);
			holder.timedetail_product_name=(TextView) convertView.findViewById(R.id.timedetail_product_name);
			holder.timedetail_product_pric=(TextView) convertView.findViewById(R.id.timedetail_product_pric);
			holder.timedetail_product_look=(TextView) convertView.findViewById(R.id.timedetail_product_look);
			
			// The font is loaded from the app assets once per newly inflated row, not on every
			// bind. It is applied to the look, price and name text, while the brand keeps the
			// layout's font.
			Typeface mTypeface = Typeface.createFromAsset(App.getAppContext().getAssets(),
			            "fonts/LanTingHeiS.ttf");
			
			holder.timedetail_product_look.setTypeface(mTypeface);
			holder.timedetail_product_pric.setTypeface(mTypeface);
			holder.timedetail_product_name.setTypeface(mTypeface);
			
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// When the list is non-empty, every field and the click listener are set; the size check
		// only skips binding for an empty list.
		if (productList.size()>0) {
			
			// The placeholder shows while loading and again if the load fails, replacing any image
			// left by the product that last used this row.
			Picasso.with(App.getAppContext()).load(productList.get(position).getImgUrl())
			.placeholder(R.drawable.kong_kongtu)
			.error(R.drawable.kong_kongtu)
			.into(holder.timedetail_product_img);
			
			
			holder.timedetail_product_brand.setText(productList.get(position).getBrand());
			holder.timedetail_product_name.setText(productList.get(position).getName());
			// The price text is the type and the value joined by one space, so a type of "USD" and
			// a price of 12 give "USD 12".
			holder.timedetail_product_pric.setText(productList.get(position).getPriceType()+" "+productList.get(position).getPrice());
			
			// A new listener replaces the old one on each bind, so the position it captures always
			// matches the item the row now shows.
			holder.timedetail_product_look.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Sends the event once with an attribute map and a numeric value of 10002,
					// then once more as a plain count, before navigating.
					Map<String, String> clickmap = new HashMap<>();
		    		clickmap.put("来源", "文章");
		    		MobclickAgent.onEventValue(context, "details_to_shop", clickmap,
		    				10002);
		    		MobclickAgent.onEvent(context, "details_to_shop");
					
					// The product id travels in a Bundle under the key "productid", and it is the
					// only data the detail screen receives from here.
					Intent in=new Intent(context, ShopDetail.class);
					Bundle bundle=new Bundle();
					bundle.putString("productid", productList.get(position).getId());
					in.putExtras(bundle);
					context.startActivity(in);
					
				}
			});
		}
		
		
		
		return convertView;
	}
	
	
	private class ViewHolder{
		ImageView timedetail_product_img;
		TextView timedetail_product_brand;
		TextView timedetail_product_name;
		TextView timedetail_product_pric;
		TextView timedetail_product_look;
	}

}
