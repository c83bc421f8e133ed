/*
 * Holds an article detail's product list view. refreshUI fills it with an
 * ArtDetailProductListAdapter built from the bean's product list. The constructor looks the view
 * up only when it is given a non-null row.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.adapter.ArtDetailProductListAdapter;
import com.mivivik.cordova.ui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.view.MyListView;

public class ArtDetailProductHolder {

	private MyListView detail_art_img_listview;

	public ArtDetailProductHolder(View convertView) {
		if (convertView != null) {
			detail_art_img_listview = (MyListView) convertView.findViewById(R.id.detail_art_img_listview);
		}
	}

	public void refreshUI(ArtDetailhomeBean artDetailhomeBean, Context context) {
		// 商品列表

		ArtDetailProductListAdapter adapter = new ArtDetailProductListAdapter(context, artDetailhomeBean.getArtDetailProductBean().getProduct());
		// Each refresh builds a new adapter and replaces the one set before.
		detail_art_img_listview.setAdapter(adapter);

	}

}
