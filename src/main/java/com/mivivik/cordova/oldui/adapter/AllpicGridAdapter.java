/*
 * Shows up to five picked image files in a grid plus an add-picture slot, and lets the user remove
 * pictures while delete mode is on. The slot is the string "true", which the constructor appends
 * to the caller's list, so that list and getFileList both include it. Removals go through the
 * list, the DeletePic callback and notifyDataSetChanged, in that order.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivivik.cordova.R;

import java.io.File;
import java.util.List;

public class AllpicGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> fileList;
	private boolean isDel;
	private DeletePic deletePic;

	public AllpicGridAdapter(Context context, List<String> prodList,DeletePic deletePic) {
		// Mutates the passed list, so the caller's own list gains the trailing "true" entry.
		prodList.add("true");
		isDel = false;
		this.fileList = prodList;
		this.context = context;
		this.deletePic = deletePic;
	}

	public List<String> getFileList(){
		return fileList;
	}

	public boolean isDel() {
		return isDel;
	}

	/**
	 * Takes effect only when rows are next bound by getView.
	 */
	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		// Caps the grid at five cells. With four pictures plus the slot, all five show; with five
		// pictures, the slot lands at index 5 and is not shown.
		return Math.min(fileList.size(), 5);
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position==5){
			return null;
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pic_show_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.feedback_img = (ImageView) convertView.findViewById(R.id.feedback_img);
			viewHolder.feedback_del = (ImageView) convertView.findViewById(R.id.feedback_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "true" marks the add-picture placeholder slot
		if ("true".equals(fileList.get(position))) {

			viewHolder.feedback_img.setImageResource(R.drawable.opinion_eidtbtn);
			viewHolder.feedback_del.setVisibility(View.GONE);
		} else {
			viewHolder.feedback_img.setImageURI(Uri.fromFile(new File(fileList.get(position))));
			if (isDel) {
				viewHolder.feedback_del.setVisibility(View.VISIBLE);
				viewHolder.feedback_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the entry first, then reports the same index to the callback,
						// then rebinds so every row's listener captures its new position.
						fileList.remove(position);
						deletePic.deletePic(position);
						notifyDataSetChanged();

					}
				});
			} else {
				viewHolder.feedback_del.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView feedback_img;
		ImageView feedback_del;
	}

	public interface DeletePic{
		void deletePic(int position);
	}
}
