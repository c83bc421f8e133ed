/*
 * Backs the episode-picker grid of TimeLineDetailActivity. Each cell shows one FilmPartsBean's
 * episode number, with a background and badge chosen from its style code. A tap scrolls the
 * activity to that episode, or shows a toast when the episode is missing. The mode string adds
 * special cells: in "open" mode the cell at index 11 becomes an expand icon whose click restores
 * that item and calls the activity's selectOpen, and in "end" mode the last cell becomes a
 * collapse icon that calls selectClose.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.FilmPartsBean;

import java.util.List;

/**
 * 选集适配器
 * 
 */

public class SelectPartsAdapter2 extends BaseAdapter {
	private final List<FilmPartsBean> allList;
	/**
	 * Cells shown by the grid; getCount, getItem, selectStyle and every click handler index into
	 * this list, not allList.
	 */
	private final List<FilmPartsBean> list;
	private final TimeLineDetailActivity context;
	private boolean isOpen = false;
	/**
	 * Compared against "open" and "end" on every bind, so it must not be null.
	 */
	private String mode;
	private boolean addEnd = true;

	/**
	 * 源list集合和新list集合
	 *
	 * @param context
	 * @param mode
     */
	public SelectPartsAdapter2(TimeLineDetailActivity context,
							   List<FilmPartsBean> filmPartsBeans, String mode, List<FilmPartsBean> allList) {
		this.context = context;
		this.list = filmPartsBeans;
		this.allList = allList;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_time_filmparts_itemview, null);
			holder = new ViewHolder();
			holder.filmparts_text = (TextView) convertView
					.findViewById(R.id.filmparts_text);
			holder.filmparts_new = (TextView) convertView
					.findViewById(R.id.filmparts_new);
			holder.filmparts_img = (ImageView) convertView
					.findViewById(R.id.filmparts_img);
			holder.filmparts_img2 = (ImageView) convertView
					.findViewById(R.id.filmparts_img2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind resets the text and hides both icons, because a recycled view may still carry
		// the icon state of a former open or end cell.
		holder.filmparts_text.setText(list.get(position).getFilmParts() + "");
		holder.filmparts_img.setVisibility(View.GONE);
		holder.filmparts_img2.setVisibility(View.GONE);

		// Style is applied before the mode checks so the special cells below can override its
		// background and badge.
		selectStyle(holder.filmparts_text, holder.filmparts_new, position);
		// Only index 11 becomes the expand cell, and only in open mode; a list of fewer than
		// twelve items never shows it.
		if (position == 11 && mode.equals("open")) {
			MyLog.e("haifeng", " open：");
			holder.filmparts_text.setText("");
			holder.filmparts_img.setVisibility(View.VISIBLE);
			holder.filmparts_img2.setVisibility(View.GONE);
			holder.filmparts_new.setVisibility(View.GONE);
			holder.filmparts_text.setBackground(context.getResources()
					.getDrawable(R.drawable.img_background_white_transparency));
			final ViewHolder finalHolder = holder;
			holder.filmparts_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the expand icon turns the cell back into the normal cell of the
					// item at index 11, in place, then lets the activity react through selectOpen.
					finalHolder.filmparts_text.setClickable(false);
					finalHolder.filmparts_text.setText(list.get(11).getFilmParts()
							+ "");
					finalHolder.filmparts_img.setVisibility(View.GONE);
					selectStyle(finalHolder.filmparts_text, finalHolder.filmparts_new,
							11);
					finalHolder.filmparts_text
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (list.get(position).getStyle() == 0) {
										TempSingleToast.showToast(
												App.getAppContext(), "选集不存在");
									} else {
										context.scrollTo(list.get(position)
												.getFilmParts());
									}
								}
							});

					context.selectOpen();
				}
			});
		}
		// The collapse cell is always the last position, whatever the list size, and the episode
		// number under it is hidden.
		if (position == list.size() - 1 && mode.equals("end")) {
			MyLog.e("haifeng", " end：");
			holder.filmparts_text.setText("");
			holder.filmparts_img2.setVisibility(View.VISIBLE);
			holder.filmparts_img.setVisibility(View.GONE);
			holder.filmparts_new.setVisibility(View.GONE);
			holder.filmparts_text.setBackground(context.getResources()
					.getDrawable(R.drawable.img_background_white_transparency));
			holder.filmparts_img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyLog.e("haifeng", " end点击 ：");

					context.selectClose();
				}
			});
		}
		// Set on every bind so a recycled view never keeps the listener of the position it showed
		// before; style 0 means the episode does not exist, and any other style scrolls the
		// activity to the episode number.
		holder.filmparts_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.e("haifeng", " item点击 ：" + list.get(position).getFilmParts());
				if (list.get(position).getStyle() == 0) {
					TempSingleToast.showToast(App.getAppContext(), "选集不存在");
				} else {
					context.scrollTo(list.get(position).getFilmParts());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView filmparts_text, filmparts_new;
		ImageView filmparts_img, filmparts_img2;
	}

	/**
	 * 分集集数 状态：黑 白 要 三色显示，需要选择正确的背景
	 */
	private void selectStyle(TextView textview, TextView newview, int position) {
		// Style codes: 0 gives a grey background and no badge, 1 a white background and no badge,
		// 2 a white background with the new badge shown. Any other value leaves the background and
		// badge as they were, which on a recycled view keeps its old look.
		int style = list.get(position).getStyle();
		if (style == 0) {
			// 黑色：分集不存在
			textview.setBackground(context.getResources().getDrawable(
					R.drawable.img_background_grey_transparency));
			textview.setVisibility(View.VISIBLE);
			newview.setVisibility(View.GONE);
		} else if (style == 1) {
			// 白色：分集存在
			textview.setBackground(context.getResources().getDrawable(
					R.drawable.img_background_white_transparency));
			textview.setVisibility(View.VISIBLE);
			newview.setVisibility(View.GONE);
		} else if (style == 2) {
			// 白色：分集存在
			textview.setBackground(context.getResources().getDrawable(
					R.drawable.img_background_white_transparency));
			textview.setVisibility(View.VISIBLE);
			newview.setVisibility(View.VISIBLE);
		}
	}

}
