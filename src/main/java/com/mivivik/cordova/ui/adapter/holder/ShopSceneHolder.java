/*
 * Binds a shop scene row entirely in the constructor. It sets a horizontal list adapter over the
 * bean's scene list, plus a click handler that opens the detail screen of the tapped scene.
 * refreshUI does nothing, so a holder keeps the scenes of the bean it was built with.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.adapter.ShopSceneHListAdapter;
import com.mivivik.cordova.ui.bean.ShophomeBean;
import com.mivivik.cordova.ui.view.HorizontalListView;

public class ShopSceneHolder {


    private HorizontalListView hListView;




    public ShopSceneHolder(View convertView,final ShophomeBean shophomeBean, final Context context) {
        if(convertView!=null) {

            hListView= (HorizontalListView) convertView.findViewById(R.id.shop_scene_hlistview);
            ShopSceneHListAdapter hlistAdapter=new ShopSceneHListAdapter(context,shophomeBean.getSceneList());
            hListView.setAdapter(hlistAdapter);
            hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes the scene list of the bean captured at
                    // construction. The scene id is passed under the key "seceneId", so the
                    // receiver must read it with that exact key.
                    MyLog.e("appdev",position+"shop it 处境点击 "+shophomeBean.getSceneList().get(position).id);
                    Intent intent = new Intent(context, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("seceneId",  shophomeBean.getSceneList().get(position).id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


        }
    }

    /**
     * Empty body: the data shown is fixed at construction time.
     */
    public void refreshUI(final ShophomeBean shophomeBean){


    }
}
