/*
 * Binds a shop section title row: it sets the title text and, depending on the title, shows or
 * hides a look-more link that opens the full scene list.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.activity.scene.AllSceneActivity;
import com.mivivik.cordova.ui.bean.ShophomeBean;

public class ShopTitleHolder {

    private TextView shop_item_title;
    private LinearLayout shop_title_lookmore;

    public ShopTitleHolder(View convertView) {
        if(convertView!=null) {
            shop_item_title= (TextView) convertView.findViewById(R.id.shop_item_title_tv);
            shop_title_lookmore=(LinearLayout)convertView.findViewById(R.id.shop_title_lookmore);
        }
    }

    public void refreshUI(final ShophomeBean shophomeBean, final Context context){

        String titleName=shophomeBean.getTitleName();
        shop_item_title.setText(titleName);

        // Only these two titles change the link's visibility; any other title leaves it as the
        // layout or an earlier binding set it. A null title throws here.
        if(titleName.equals("出镜")){
            shop_title_lookmore.setVisibility(View.VISIBLE);
            shop_title_lookmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.e("appdev","进入出镜");
                    context.startActivity(new Intent(context, AllSceneActivity.class));
                }
            });
        }else if(titleName.equals("单选精品")){
            shop_title_lookmore.setVisibility(View.GONE);
        }
    }
}
