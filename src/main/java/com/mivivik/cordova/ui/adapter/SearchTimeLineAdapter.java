/*
 * Binds each SearchTimeBean to a row showing its cover, title and preface, and reuses rows through
 * a ViewHolder kept in the view's tag. Picasso loads the cover with the application context and
 * shows the same drawable while loading and on failure.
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
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索 -时间轴 适配器：封面、标题和简介
 */
public class SearchTimeLineAdapter extends BaseAdapter {
	private final Context context;
	private final List<SearchTimeBean> lists;

	public SearchTimeLineAdapter(Context context, List<SearchTimeBean> lists) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params set on the row's root in XML are not
			// applied.
			convertView = View.inflate(context, R.layout.layout_view_searchtime_item, null);
			holder = new ViewHolder();
			holder.search_all_time1_img = (ImageView) convertView.findViewById(R.id.search_all_time1_img);
			holder.search_all_time1_title = (TextView) convertView.findViewById(R.id.search_all_time1_title);
			holder.search_all_time1_content = (TextView) convertView.findViewById(R.id.search_all_time1_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind starts a new load into the reused ImageView; Picasso cancels an earlier
		// request for the same target, so a recycled row does not end up showing an old cover.
		Picasso.with(App.getAppContext()).load(lists.get(position).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone)
				.into(holder.search_all_time1_img);
		holder.search_all_time1_title.setText(lists.get(position).getTitle());
		holder.search_all_time1_content.setText(lists.get(position).getPreface());
		return convertView;
	}

	class ViewHolder {
		ImageView search_all_time1_img;
		TextView search_all_time1_title, search_all_time1_content;
	}
}
