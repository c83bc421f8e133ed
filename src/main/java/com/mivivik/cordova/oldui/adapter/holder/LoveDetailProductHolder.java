/*
 * Shows the product list of a love detail entry: the constructor finds the embedded
 * NoScrollListView, and refreshUI hands it an ArtDetailProductListAdapter over the bean's
 * products.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.adapter.ArtDetailProductListAdapter;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.oldui.view.NoScrollListView;

public class LoveDetailProductHolder {

    private NoScrollListView detail_art_img_listview;

    public LoveDetailProductHolder(View convertView){
        if (convertView != null){
            detail_art_img_listview = (NoScrollListView)convertView.findViewById(R.id.detail_art_img_listview);
        }
    }

    public  void refreshUI(ArtDetailhomeBean artDetailhomeBean,LoveDetailActivity context){
        // A new adapter is built on every refresh, replacing whatever list the view showed before.
        ArtDetailProductListAdapter adapter = new ArtDetailProductListAdapter(context, artDetailhomeBean.getArtDetailProductBean().getProduct());
        detail_art_img_listview.setAdapter(adapter);
    }
}
