/*
 * Shows search results as article rows: the cover image, title, preface, article class wrapped in
 * '#', and the creation date formatted as "yyyy.MM.dd". Row views are cached in a ViewHolder
 * stored as the row's tag, and each bind reads the item at that position from the caller's list.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchArtAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference; getCount and getView read it directly.
	 */
	private final List<SearchTimeBean> lists;

	public SearchArtAdapter(Context context, List<SearchTimeBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is reused as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// A new row is inflated only when the list has none to recycle.
			convertView = View.inflate(context, R.layout.layout_view_searchart_item, null);
			holder = new ViewHolder();
			holder.search_all_art1_img = (ImageView) convertView
					.findViewById(R.id.search_all_art1_img);
			holder.search_all_art1_title = (TextView) convertView
					.findViewById(R.id.search_all_art1_title);
			holder.search_all_art1_content = (TextView) convertView
					.findViewById(R.id.search_all_art1_content);
			holder.search_all_art1_tag = (TextView) convertView.findViewById(R.id.search_all_art1_tag);
			holder.search_all_art1_time = (TextView) convertView.findViewById(R.id.search_all_art1_time);
			// Storing the holder as the tag lets recycled rows skip findViewById in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Loads the cover on every bind, showing kong_art while loading and again if the load
		// fails.
		Picasso.with(App.getAppContext()).load(lists.get(position).getCoverUrl())
				.placeholder(R.drawable.kong_art).error(R.drawable.kong_art)
				.into(holder.search_all_art1_img);

		holder.search_all_art1_title.setText(lists.get(position).getTitle().toString());
		holder.search_all_art1_content.setText(lists.get(position).getPreface().toString());
		// For example, an article class "Film" is shown as "#Film#".
		holder.search_all_art1_tag.setText("#"+lists.get(position).getArticleClass()+"#");
		// transhms is given the pattern "yyyy.MM.dd" for the date display.
		holder.search_all_art1_time.setText(CommonUtils.transhms(lists.get(position).getCreatedTime(),
				"yyyy.MM.dd"));
		return convertView;
	}

	/**
	 * Filled once per inflated row and reused through the row's tag.
	 */
	class ViewHolder {
		// 文章
		ImageView search_all_art1_img;
		TextView search_all_art1_title;
		TextView search_all_art1_content;
		TextView search_all_art1_tag;
		TextView search_all_art1_time;
	}

}
