/*
 * Feeds a grid of shop categories, one image per ShopClassBean, loaded by Fresco from the bean's
 * mgurl field.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.bean.ShopClassBean;

import java.util.List;

/**
 * 商城的分类grid的adapter
 * 
 */
public class ShopClassGridAdapter extends BaseAdapter {

	private final List<ShopClassBean> gridClassList;
	private final Context context;

	public ShopClassGridAdapter(Context context,
			List<ShopClassBean> gridClassList) {
		this.context = context;
		this.gridClassList = gridClassList;
	}

	@Override
	public int getCount() {
		return gridClassList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_shop_class_griditem, null);
			holder.shop_class_grid_img = (SimpleDraweeView) convertView
					.findViewById(R.id.shop_class_grid_img);
			// Fixes a width-to-height ratio of 1.5 so each cell's height follows its width; a
			// 300-pixel-wide cell is 200 pixels tall.
			holder.shop_class_grid_img.setAspectRatio(1.5f);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (gridClassList.size() > 0) {
			// The image is set on every bind, replacing whatever a recycled cell showed.
			holder.shop_class_grid_img.setImageURI(Uri
					.parse(gridClassList.get(position).mgurl));
		}
		return convertView;
	}

	private class ViewHolder {
		SimpleDraweeView shop_class_grid_img;
	}
}
