/*
 * Shows the product list of an article-detail row. The constructor finds the MyListView, and
 * refreshUI sets a fresh ArtDetailProductListAdapter over the bean's product list on it.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.ui.adapter.ArtDetailProductListAdapter;
import com.mivivik.cordova.ui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.view.MyListView;

public class LoveDetailProductHolder {
    private MyListView detail_art_img_listview;
    public LoveDetailProductHolder(View convertView) {
        if(convertView!=null) {
            detail_art_img_listview= (MyListView) convertView.findViewById(R.id.detail_art_img_listview);
        }
    }
    /**
     * A new adapter is created on every call. The holder must have been built from a non-null row
     * view, or the list view field is null.
     */
    public void refreshUI(final ArtDetailhomeBean artDetailhomeBean, final LoveDetailActivity context){
        ArtDetailProductListAdapter adapter=new ArtDetailProductListAdapter(context,
                artDetailhomeBean.getArtDetailProductBean().getProduct());
        detail_art_img_listview.setAdapter(adapter);
    }
}
