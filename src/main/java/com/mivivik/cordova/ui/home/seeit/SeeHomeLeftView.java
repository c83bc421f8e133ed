/*
 * Builds a side grid of article categories: the constructor inflates the layout, attaches a
 * QuickAdapter and starts an asynchronous menu request, and the response later fills the grid. Two
 * lists come from that response. showList drives the grid and begins with an added timeline entry,
 * while menuList is the server list sorted by sortNum and handed to the article screen. A tap on
 * cell 0 opens the timeline list; any other cell opens the article list for that cell's category.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ArticleMenuEntity;
import com.mivivik.cordova.oldui.view.NoScrollGridView;
import com.mivivik.cordova.ui.article.AllArticleActivity;
import com.mivivik.cordova.ui.timeline.AllTimeLineActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 推荐左侧view
 */

public class SeeHomeLeftView extends LinearLayout {

     private Context context;

     /**
      * Grid whose cells map one to one onto showList, so a click position is also a showList
      * index.
      */
     private NoScrollGridView leftListView;
     private QuickAdapter<ArticleMenuEntity.MsgBean> menuAdapter;

     private ActionBarDrawerToggle actionBarDrawerToggle;

     //菜单显示菜单
     private ArrayList<ArticleMenuEntity.MsgBean> showList;

     //菜单栏
     private ArrayList<ArticleMenuEntity.MsgBean> menuList;


     public SeeHomeLeftView(Context context) {
               super(context);
               this.context = context;
               initView();
          }

     private  void initView(){
          LayoutInflater inflater = LayoutInflater.from(context);
          View view = inflater.inflate(R.layout.see_homeleft, null);
          leftListView = (NoScrollGridView) view.findViewById(R.id.left_list_view);

          initAdapter();

          addView(view);

     }

     /**
      * 初始化adapter
      */
     public void initAdapter(){
          menuAdapter = new QuickAdapter<ArticleMenuEntity.MsgBean>(context, R.layout.see_homeleft_item) {
               @Override
               protected void convert(BaseAdapterHelper helper, ArticleMenuEntity.MsgBean item) {
                   Glide.with(context).load(item.getImgUrl()).transform(new GlideRoundTransform(context,3)).into((ImageView) helper.getView(R.id.article_type_img));
                   helper.setText(R.id.article_type_name,item.getLabelName());
               }
          };

          // The response only arrives later through the callback, so menuAdapter must already
          // exist at this point; until then the grid stays empty.
          getMenuData(); // 获取网络菜单信息

          leftListView.setAdapter(menuAdapter);
          leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the timeline entry inserted at the head of showList; it
                    // carries no sortNum of its own, so it opens the timeline list with id 0
                    // instead.
                    if(position == 0){
                         Intent intent = new Intent(context, AllTimeLineActivity.class);
                         Bundle bundle = new Bundle();
                         bundle.putInt("timeLineId",0);
                         intent.putExtras(bundle);
                         context.startActivity(intent);
                    }else {
                         Intent intent = new Intent(context, AllArticleActivity.class);
                         Bundle bundle = new Bundle();
                         // The article screen receives the whole sorted menu plus the tapped
                         // category's sortNum; e.g. a tap on cell 2 reads showList.get(2), which
                         // is the second server item because of the inserted head entry.
                         bundle.putParcelableArrayList("menuList",menuList);
                         bundle.putInt("articleClass",showList.get(position).getSortNum());
                         intent.putExtras(bundle);
                         context.startActivity(intent);

                    }
               }
          });

     }


     /**
      * 获取文章菜单数据
      * */
     private void getMenuData(){
          OkGo.get("http://api.app.example//article/v1/getMenus")
                  .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
               @Override
               public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Headers are added in onBefore, so they are attached just before sending,
                    // with the access token read from App at that moment.
                    request.headers("api-version","2.6.0");
                    request.headers("Access-Token",App.getToken());
               }

               @Override
               public void onSuccess(String s, Call call, Response response) {
                    Gson gson = new Gson();

                    ArticleMenuEntity articleMenuEntity = gson.fromJson(s, ArticleMenuEntity.class);
                    // showList is a new list object but holds the same MsgBean instances as the
                    // response, so the image changes below are also visible through menuList.
                    showList = new ArrayList<>(articleMenuEntity.getMsg());

                    // The first seven server items, in server order, get bundled drawable icons in
                    // place of their server image; from the eighth on they keep the server URL.
                    // With three items only indexes 0 to 2 are touched.
                    if (showList.size() > 0) showList.get(0).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_yi");
                    if (showList.size() > 1) showList.get(1).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_er");
                    if (showList.size() > 2) showList.get(2).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_san");
                    if (showList.size() > 3) showList.get(3).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_si");
                    if (showList.size() > 4) showList.get(4).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_wu");
                    if (showList.size() > 5) showList.get(5).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_liu");
                    if (showList.size() > 6) showList.get(6).setImgUrl("android.resource://com.mivivik.cordova/drawable/see_qi");

                    // Added only after the icons are assigned, so the icons land on server items;
                    // the grid then has one cell more than the server sent, e.g. 3 items give 4
                    // cells.
                    ArticleMenuEntity.MsgBean ams = new ArticleMenuEntity.MsgBean();
                    ams.setLabelName("时间轴");
                    ams.setImgUrl("android.resource://com.mivivik.cordova/drawable/timeline_logo");
                    showList.add(0,ams);

                    menuAdapter.addAll(showList);
                    // menuList is the response's own list, separate from showList, so sorting it
                    // leaves the grid order alone, and it has no timeline entry.
                    menuList = (ArrayList<ArticleMenuEntity.MsgBean>) articleMenuEntity.getMsg();

                    Collections.sort(menuList, new Comparator<ArticleMenuEntity.MsgBean>() {
                         @Override
                         public int compare(ArticleMenuEntity.MsgBean lhs, ArticleMenuEntity.MsgBean rhs) {
                              // Ascending by sortNum; equal values return 0, and Collections.sort
                              // keeps such items in their server order.
                              if(lhs.getSortNum()> rhs.getSortNum()){
                                   return 1;
                              }else if(lhs.getSortNum()<rhs.getSortNum()){
                                   return -1;
                              }
                              return 0;
                         }
                    });
               }
          });
     }



}
