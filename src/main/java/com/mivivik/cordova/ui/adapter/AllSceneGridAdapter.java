/*
 * Shows every scene of the discovery page as a grid cell with an image, a description and a
 * gradient shade over the image. The shade runs from the scene's own color at the bottom to
 * transparent at the top. When the scene has no color, a fixed default start color is used. Images
 * load through Picasso, with kong_dep_small shown while loading and on failure.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.bean.SceneAllBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 发现-全部场景二级页面 场景列表数据适配器
 * 
 */
public class AllSceneGridAdapter extends BaseAdapter {
	private final List<SceneAllBean> sceneList;
	private final Context context;
	public AllSceneGridAdapter(Context context, List<SceneAllBean> prodList) {
		sceneList = prodList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return sceneList.size();
	}

	@Override
	public Object getItem(int position) {
		return sceneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_allscene_item, null); //场景列表的ITEM控件
			holder = new ViewHolder();
			holder.allscene_item_img = (ImageView) convertView.findViewById(R.id.allscene_item_img);
			holder.allscene_shade = (ImageView) convertView.findViewById(R.id.allscene_shade);
			holder.allscene_item_desc = (TextView) convertView.findViewById(R.id.allscene_item_desc);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 设置渐变
		 */
		String color_value = sceneList.get(position).getColor_value();
		// The empty check runs before trimming, so the value must still parse after trim;
		// Color.parseColor takes forms such as "#RRGGBB" and "#AARRGGBB" and throws
		// IllegalArgumentException otherwise.
		if (color_value != null && !"".equals(color_value)) {
			int[] colors = new int[2];
			// 第一个颜色为起始颜色，第二个颜色为终止颜色
			color_value = color_value.trim();
			colors[0] = Color.parseColor(color_value);
			colors[1] = Color.parseColor("#00000000");


			// 创建渐变背景
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
			// A new GradientDrawable is built and set on every bind, so the shade always matches
			// the current scene.
			holder.allscene_shade.setBackground(gd);
		}else {//给一个默认色值
			// Logs the missing value and falls back to a fixed start color, so a recycled cell
			// never keeps the last scene's shade.
			MyLog.e("appdebug","空色值");
			int[] colors = new int[2];
			// 第一个颜色为起始颜色，第二个颜色为终止颜色
			colors[0] = Color.parseColor("#99000000");
			colors[1] = Color.parseColor("#00000000");

			// 创建渐变背景
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
			holder.allscene_shade.setBackground(gd);
		}



		//场景图片
		Picasso.with(App.getAppContext()).load( sceneList.get(position).getImg_url())
				.placeholder(R.drawable.kong_dep_small)
				.error(R.drawable.kong_dep_small)
				.into(holder.allscene_item_img);

		holder.allscene_item_desc.setText(sceneList.get(position).getS_desc());
		return convertView;
	}
	private class ViewHolder {
		ImageView allscene_item_img;//场景图片
		ImageView allscene_shade;//底部渐变色
		TextView allscene_item_desc;// 场景描述
	}
}
