/*
 * Shows the product list of an article detail block inside a NoScrollListView that is found once
 * from the row view.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.adapter.ArtDetailProductListAdapter;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.oldui.view.NoScrollListView;

public class ArtDetailProductHolder {

    private NoScrollListView detail_art_img_listview;

    public ArtDetailProductHolder(View convertView) {
        if(convertView!=null){
            detail_art_img_listview=(NoScrollListView)convertView.findViewById(R.id.detail_art_img_listview);
        }

    }

    public void refreshUI(ArtDetailhomeBean artDetailhomeBean,Context context){

        // A fresh adapter is built on every refresh from the bean's product list, replacing
        // whatever the list view showed before.
        ArtDetailProductListAdapter adapter=new ArtDetailProductListAdapter(context,artDetailhomeBean.getArtDetailProductBean().getProduct());
        detail_art_img_listview.setAdapter(adapter);

    }



}
