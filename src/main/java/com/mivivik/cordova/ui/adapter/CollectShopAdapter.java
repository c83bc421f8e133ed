/*
 * Fills a two-column grid of collected products with an image, a bold brand, a movie-and-product
 * line and a price. Cells are inflated, and their child views cached in a ViewHolder tag, only
 * when no recycled view is given. Sizing and all data binding happen on every call.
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
import com.mivivik.cordova.ui.bean.CollectProductBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectShopAdapter extends BaseAdapter {

	private final List<CollectProductBean> collectShoplists;
	private final Context context;

	public CollectShopAdapter(Context context,List<CollectProductBean> collectShoplists) {
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.layout_collectshop_grid_item, null);
			
			holder=new ViewHolder();
			holder.shop_griditem_layout=(LinearLayout) convertView.findViewById(R.id.shop_griditem_layout);
		
			holder.shop_prodgrid_item_img=(ImageView) convertView.findViewById(R.id.shop_prodgrid_item_img);
			holder.shop_prodgrid_item_brand=(TextView) convertView.findViewById(R.id.shop_prodgrid_item_brand);
			holder.shop_prodgrid_item_desc=(TextView) convertView.findViewById(R.id.shop_prodgrid_item_desc);
			holder.shop_prodgrid_item_price=(TextView) convertView.findViewById(R.id.shop_prodgrid_item_price);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Half the screen less a margin: on a 1080-pixel screen the width is 1080/2 - 15 = 525 and
		// the height is 525*266/175 = 798. It is set on every bind, so the cell size follows the
		// current screen width.
		int page_width = CommonUtils.getScreenWidth(context) / 2 - 15;
		holder.shop_griditem_layout.getLayoutParams().width = page_width;
		holder.shop_griditem_layout.getLayoutParams().height = page_width*266/175;
		
		Picasso.with(App.getAppContext()).load(collectShoplists.get(position).imgUrl)
		.placeholder(R.drawable.kong_all_timelone)
		.error(R.drawable.kong_all_timelone)
		.into(holder.shop_prodgrid_item_img);
		
		holder.shop_prodgrid_item_brand.setText(collectShoplists.get(position).brandName);
		// Fake bold thickens the brand through the text paint without needing a bold font.
		holder.shop_prodgrid_item_brand.getPaint().setFakeBoldText(true);
		// The movie and product names are joined with a hyphen, so movie A and product B give
		// "A-B"; a null name appears as "null" through string concatenation.
		holder.shop_prodgrid_item_desc.setText(collectShoplists.get(position).movieName+"-"+collectShoplists.get(position).productName);
		// The price type and value are joined by one space, the same as in the other product rows.
		holder.shop_prodgrid_item_price.setText(collectShoplists.get(position).priceType+" "
	+collectShoplists.get(position).priveValue);
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout shop_griditem_layout;
		private ImageView shop_prodgrid_item_img;
		TextView shop_prodgrid_item_brand;
		TextView shop_prodgrid_item_desc;
		TextView shop_prodgrid_item_price;
	}

}
