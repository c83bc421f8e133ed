/*
 * Feeds a grid with one cell per AllTimeItemBean, showing each item's name and a cover image that
 * a Fresco SimpleDraweeView loads from the item's URL. getView inflates a cell only when no
 * recycled view is offered. On that first inflation it sizes both images from the screen width and
 * stores the looked-up child views in a ViewHolder tag, so later binds skip findViewById. The list
 * is held by reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.ui.bean.AllTimeItemBean;

import java.util.List;

public class AllTimeLineGridAdapter extends BaseAdapter{

	private final Context context;
	private final List<AllTimeItemBean> allTimeHomeList;
	
	
	

	public AllTimeLineGridAdapter(Context context,
			List<AllTimeItemBean> allTimeHomelists) {
		super();
		this.context = context;
		this.allTimeHomeList = allTimeHomelists;
	}

	@Override
	public int getCount() {
		
		return allTimeHomeList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return allTimeHomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// There is one layout type, so every recycled convertView has this cell layout and a
		// ViewHolder tag.
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.layout_alltimeline_grid_item, null);
			holder=new ViewHolder();
			holder.all_time_griditem_layout=(LinearLayout) convertView.findViewById(R.id.all_time_griditem_layout);
			holder.all_time_item_back_layout=(RelativeLayout) convertView.findViewById(R.id.all_time_item_back_layout);
			holder.all_timeline_item_img=(SimpleDraweeView) convertView.findViewById(R.id.all_timeline_item_img);
			holder.all_timeline_item_img2=(ImageView) convertView.findViewById(R.id.all_timeline_item_img2);
			holder.all_timeline_item_title=(TextView) convertView.findViewById(R.id.all_timeline_item_title);
			
			// Three columns less a margin: on a 1080-pixel screen the width is 1080/3 - 30 = 330
			// and the image height is 330*170/113 = 496 after integer division, while the second
			// image gets 380 by 484. This is done only at inflation because the changed layout
			// params stay with the recycled view.
			int page_width = CommonUtils.getScreenWidth(context) / 3 - 30;
			holder.all_timeline_item_img.getLayoutParams().width = page_width;
			holder.all_timeline_item_img.getLayoutParams().height = page_width*170/113;
			
			holder.all_timeline_item_img2.getLayoutParams().width = page_width+50;
			holder.all_timeline_item_img2.getLayoutParams().height = page_width*170/113-12;
			
			convertView.setTag(holder);
			
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		// Both values are rebound on every call, since a recycled cell still shows the previous
		// item's name and cover.
		holder.all_timeline_item_title.setText(allTimeHomeList.get(position).getName());
		holder.all_timeline_item_img.setImageURI(Uri.parse(allTimeHomeList.get(position).getCoverImgUrl()));
		
		return convertView;
	}
	
	
	private class ViewHolder{
		LinearLayout all_time_griditem_layout;
		RelativeLayout all_time_item_back_layout;
		ImageView all_timeline_item_img2;
		SimpleDraweeView all_timeline_item_img;
		TextView all_timeline_item_title;
	
	}

}
