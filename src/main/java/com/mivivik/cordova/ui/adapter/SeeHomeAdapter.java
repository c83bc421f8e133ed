/*
 * Drives a mixed home feed in which each SeehomeBean carries an item type whose value picks one of
 * four row layouts: date, article, timeline or departure. getItemViewType reports that value, so
 * the list only hands back a recycled view of the same type. That is what lets getView cast the
 * tag to the matching holder class. Each holder is built once per inflated view and is refreshed
 * with the current bean on every bind.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.adapter.holder.ArticleHolder;
import com.mivivik.cordova.ui.adapter.holder.DateHolder;
import com.mivivik.cordova.ui.adapter.holder.DepartureHolder;
import com.mivivik.cordova.ui.adapter.holder.TimeLineHolder;
import com.mivivik.cordova.ui.bean.SeehomeBean;

import java.util.ArrayList;
import java.util.List;

public class SeeHomeAdapter extends BaseAdapter {

	private final Context context;
	private final FragmentActivity getActivity;

	private final List<SeehomeBean> homelists;

	/**
	 * These must match the values the beans' item types return and stay within 0 to 3, since
	 * getViewTypeCount reports four types.
	 */
	private static final int DATE = 0;
	private static final int ARTICLE = 1;
	private static final int TIMELINE = 2;
	private static final int DEPART = 3;

	private List<Integer> history;

	public SeeHomeAdapter(FragmentActivity getActivity, Context context, List<SeehomeBean> homelists) {
		this.getActivity = getActivity;
		this.context = context;
		this.homelists = homelists;
		history = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		return homelists.size();
	}

	@Override
	public Object getItem(int position) {
		return homelists == null ? null : homelists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Falls back to BaseAdapter's own type, which is 0, when the list is null or the position
		// is past its end.
		return homelists != null && position < homelists.size() ? homelists.get(position).getItemType().getValue() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 0x04;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeehomeBean seehomeBean = homelists.get(position);
		LayoutInflater mInflater = LayoutInflater.from(context);

		int type = seehomeBean.getItemType().getValue();
		DateHolder dateHolder = null;
		ArticleHolder articleHolder = null;
		TimeLineHolder timeLineHolder = null;
		DepartureHolder departureHolder = null;
		// A type value outside 0 to 3 matches no case, so convertView is returned just as it was
		// passed in.
		switch (type) {
		case DATE:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.layout_see_item_date, null);
				dateHolder = new DateHolder(convertView);
				convertView.setTag(dateHolder);
			} else {
				dateHolder = (DateHolder) convertView.getTag();
			}
			dateHolder.refreshUI(seehomeBean);
			break;
		case ARTICLE:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.layout_see_item_article, null);
				articleHolder = new ArticleHolder(context, convertView);
				convertView.setTag(articleHolder);
			} else {
				articleHolder = (ArticleHolder) convertView.getTag();
			}
			articleHolder.refreshUI(context, seehomeBean);
			break;
		case TIMELINE:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.layout_see_item_timeline, null);
				// The timeline holder gets the bean when it is built as well as on every refresh.
				timeLineHolder = new TimeLineHolder(context, convertView, seehomeBean);
				convertView.setTag(timeLineHolder);
			} else {
				timeLineHolder = (TimeLineHolder) convertView.getTag();
			}
			timeLineHolder.refreshUI(seehomeBean);
			break;
		case DEPART:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.layout_see_item_departure, null);
				departureHolder = new DepartureHolder(convertView);
				convertView.setTag(departureHolder);
			} else {
				departureHolder = (DepartureHolder) convertView.getTag();
			}
			departureHolder.refreshUI(context,seehomeBean);
			break;
		}
		return convertView;
	}

}
