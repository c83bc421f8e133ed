/*
 * Binds a departure row: a ViewPager and a horizontal thumbnail list are built over the same list
 * of image URLs. Tapping a thumbnail moves the pager to the matching page. The scene tag sends an
 * analytics event and opens the full scene list. refreshUI rebuilds both adapters on each call.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.scene.AllSceneActivity;
import com.mivivik.cordova.ui.adapter.DepartPagerAdapter;
import com.mivivik.cordova.ui.adapter.SeeHListAdapter;
import com.mivivik.cordova.ui.bean.DepartureBean;
import com.mivivik.cordova.ui.bean.ProductListBean;
import com.mivivik.cordova.ui.bean.SceneInfoBean;
import com.mivivik.cordova.ui.bean.SeehomeBean;
import com.mivivik.cordova.ui.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartureHolder {


    private ViewPager see_item_departure_pager;
    private HorizontalListView see_item_departure_hlistview;
    ImageView see_scene_tag;

    DepartPagerAdapter departPagerAdapter;
    SeeHListAdapter hlistAdapter;

    List<ProductListBean> productList;
    SceneInfoBean sceneInfoBean;


    /**
     * Reused across bindings and cleared at the start of each refreshUI, so URLs from a row shown
     * earlier do not pile up.
     */
    private List<String> urlList=new ArrayList<String>();

    public DepartureHolder(View convertView) {
        if(convertView!=null) {
            see_scene_tag=(ImageView)convertView.findViewById(R.id.see_scene_tag);
            see_item_departure_pager= (ViewPager) convertView.findViewById(R.id.see_item_departure_pager);
            see_item_departure_hlistview= (HorizontalListView) convertView.findViewById(R.id.see_item_departure_hlistview);
        }
    }

    public void refreshUI(final Context context,final SeehomeBean seehomeBean){
        final DepartureBean departureBean=seehomeBean.getDepartureBean();
        sceneInfoBean=departureBean.getSceneInfo();
        productList=departureBean.getProductList();
        urlList.clear();

        // The order fixes the positions: index 0 is the scene image and index i+1 is product i. A
        // scene with 2 products gives 3 URLs, and thumbnail 2 maps to pager page 2, the second
        // product.
        urlList.add(sceneInfoBean.imgUrl);
        for(int i=0;i<productList.size();i++){
            urlList.add(productList.get(i).imgUrl);
        }

        // Both adapters get the same list instance, which is why a thumbnail position can be used
        // directly as a pager index.
        departPagerAdapter=new DepartPagerAdapter(context,urlList,departureBean);
        see_item_departure_pager.setAdapter(departPagerAdapter);
        hlistAdapter=new SeeHListAdapter(context,urlList);
        see_item_departure_hlistview.setAdapter(hlistAdapter);
        see_item_departure_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                see_item_departure_pager.setCurrentItem(position);
            }
        });
        see_scene_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics uses the fixed category and subtype values for this row type; the
                // scene list is opened with no extras.
                Map<String,String> params=new HashMap<>();
                params.put("点击位置","标签");
                params.put("分类","出境");
                params.put("子类型","出境");
                MobclickAgent.onEventValue(context,"home_to_clazz", params, 10001);
                MobclickAgent.onEvent(context, "home_to_clazz");
                Intent intent=new Intent(context,AllSceneActivity.class);
                context.startActivity(intent);
            }
        });
    }


}
