/*
 * Binds scene results, each a SearchTimeBean, to list rows that show a cover image loaded with
 * Picasso plus a title and a content line split out of the bean's title. Views are looked up once
 * per inflated row and reused through a ViewHolder kept in the view's tag.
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
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索 -场景标签视图 适配器
 */
public class SearchSceneAdapter extends BaseAdapter {
	private final Context context;
	private final List<SearchTimeBean> lists;

	public SearchSceneAdapter(Context context, List<SearchTimeBean> lists) {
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
			convertView = View.inflate(context, R.layout.layout_view_searchscene_item, null);
			holder = new ViewHolder();
			holder.search_all_scene1_img = (ImageView) convertView.findViewById(R.id.search_all_scene1_img);
			holder.search_all_scene1_title = (TextView) convertView.findViewById(R.id.search_all_scene1_title);
			holder.search_all_scene1_content = (TextView) convertView.findViewById(R.id.search_all_scene1_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyLog.e("devtag", "出镜 lists.size()=" + lists.size());
		// getView is only asked for positions below getCount, which is the list size, so this
		// check does not skip any row that is drawn.
		if (lists.size() > 0) {
			// The same placeholder drawable is shown while the cover loads and if loading fails;
			// Picasso is given the app context, not the adapter's context.
			Picasso.with(App.getAppContext()).load(lists.get(position).getCoverUrl()).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone)
					.into(holder.search_all_scene1_img);
			// The split happens at the first '|'. For example, "Coat|Worn in act two" gives title
			// "Coat" and content "Worn in act two". A title with no '|' is shown whole as the title,
			// with empty content.
			String alltitle = lists.get(position).getTitle();
			MyLog.e("devtag", "出镜="+alltitle);
			
			// 标题格式为 "标题|内容"
			int sep = alltitle.indexOf("|");
			holder.search_all_scene1_title.setText(sep < 0 ? alltitle : alltitle.substring(0, sep));
			// The substring starts at sep+1 so the '|' itself is left out of the content. Setting
			// empty content when there is no '|' also clears text left over from a recycled row.
			holder.search_all_scene1_content.setText(sep < 0 ? "" : alltitle.substring(sep+1, alltitle.length()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView search_all_scene1_img;
		TextView search_all_scene1_title, search_all_scene1_content;
	}
}
