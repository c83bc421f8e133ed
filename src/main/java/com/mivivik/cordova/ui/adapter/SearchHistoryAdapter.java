/*
 * Shows saved search history strings as rows, each with a text label and a delete icon, backed by
 * the list the search screen passes in. Tapping a label hands that string back to the search
 * screen through showEdit. Tapping the delete icon removes the entry from the shared list,
 * refreshes the rows and writes the remaining entries to shared preferences under the key
 * "hotList".
 */
package com.mivivik.cordova.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.ui.search.SearchActivity;

import java.util.List;

/**
 * 查找历史适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * The owning search screen; it has to be a SearchActivity because label taps call its showEdit
	 * method.
	 */
	private final SearchActivity context;
	private final List<String> lists;
	private final String[] hot;

	public SearchHistoryAdapter(SearchActivity context, List<String> lists, String[] hot) {
		this.lists = lists;
		this.context = context;
		this.hot = hot;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_view_search_historyitem, null);
			holder = new ViewHolder();
			holder.search_history_laytout = (LinearLayout) convertView.findViewById(R.id.search_history_laytout);
			holder.search_history_item_tv = (TextView) convertView.findViewById(R.id.search_history_item_tv);
			holder.search_history_item_delete = (ImageView) convertView.findViewById(R.id.search_history_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = lists.get(position).toString();
		// An entry that is empty or is the literal text "null" still counts as a row, but its
		// layout is set to GONE so it takes no space. The else branch sets it back to VISIBLE
		// because a recycled row may have been hidden.
		if (text.equals("null")||TextUtils.isEmpty(text)) {
			holder.search_history_laytout.setVisibility(View.GONE);
		} else {
			holder.search_history_item_tv.setText(text);
			holder.search_history_laytout.setVisibility(View.VISIBLE);
		}
		holder.search_history_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.e("devtag", "delete前 " + lists.get(position));
				// Removes the position captured when this row was bound; notifyDataSetChanged then
				// rebinds the visible rows so their captured positions match the shorter list.
				lists.remove(position);
				notifyDataSetChanged();
				MyLog.e("devtag", "kongle" + lists.size());
				if (lists.size() > 0) {
					
					String[] newhot = new String[lists.size()];
					lists.toArray(newhot);
					SharedPreUtils.setArraySharedPreference(App.getAppContext(), "hotList", newhot);
					
					MyLog.e("devtag", "kongle1");
				} else {
					MyLog.e("devtag", "kongle2");
					// With nothing left, a zero-length array is stored so the saved history is
					// cleared as well.
					String[] newhot = new String[0];
					SharedPreUtils.setArraySharedPreference(App.getAppContext(), "hotList", newhot);
				}
			}
		});
		holder.search_history_item_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showEdit(lists.get(position));
			}
		});

		return convertView;
	}

	private class ViewHolder {
		LinearLayout search_history_laytout;
		TextView search_history_item_tv;
		ImageView search_history_item_delete;
	}

}
