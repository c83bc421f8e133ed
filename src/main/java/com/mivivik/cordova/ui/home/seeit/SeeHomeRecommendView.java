/*
 * Shows a titled row of hot recommendation items in a horizontal RecyclerView and opens the
 * recommendation search with the tapped item's hot words. initView builds the row but does not
 * attach it; setView adds it to this layout, and setList feeds the data.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeEntity;
import com.mivivik.cordova.ui.search.RecommendSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 advert  View
 */

public class SeeHomeRecommendView extends LinearLayout implements SeeHomeRecommendRecyclerAdapter.OnItemClickListener{
     private View view;
     private Context context;
     private SeeHomeRecommendRecyclerAdapter recommendRecyclerAdapter;
     private List<HomeEntity.MsgBean.HotRecommendListBean> list = new ArrayList<>();

     public SeeHomeRecommendView(Context context) {
          super(context);
          this.context = context;
          initView();
     }

     public void setView() {
          // Call once: the inflated view can have only one parent, so a second addView of it
          // throws.
          addView(view);
     }

     private void initView() {
          view = LayoutInflater.from(context).inflate(R.layout.home_recommend_item, null);
          RecyclerView homeInsertRecyclerView = (RecyclerView) view.findViewById(R.id.home_insert_recycler_view);  // tag list

          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
          homeInsertRecyclerView.setLayoutManager(linearLayoutManager);

          // Starts the adapter on this view's empty list, the same object the click handler reads.
          recommendRecyclerAdapter = new SeeHomeRecommendRecyclerAdapter(context, list);
          homeInsertRecyclerView.setAdapter(recommendRecyclerAdapter);
          recommendRecyclerAdapter.setOnItemClickListener(this);

          // set class title
          TextView recommendRecyclerTitle = ((TextView) view.findViewById(R.id.class_title));
          recommendRecyclerTitle.setText("Ping²热点");
     }

     public void setList(List<HomeEntity.MsgBean.HotRecommendListBean> list) {   //arrayList
          // This view and the adapter both switch to the new list, so a click position from the
          // adapter indexes the same items here; on the way the adapter clears the previous list.
          this.list = list;
          recommendRecyclerAdapter.setList(list);
     }

     @Override
     public void onItemClick(View view, int position) {    // click position
          Intent intentRecommendSearch = new Intent(context, RecommendSearchActivity.class);
          // The position comes from the adapter's bind, e.g. tapping the third item sends the hot
          // words of list.get(2).
          intentRecommendSearch.putExtra("search_text", list.get(position).getHotWords()); // search words transfer
          context.startActivity(intentRecommendSearch);
     }
}
