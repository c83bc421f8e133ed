/*
 * Binds hot recommendation items to list cells showing a cover image and the hot words, and
 * forwards taps to an optional listener with the cell's position. The adapter works on the
 * caller's list object rather than a copy of its own, both at construction and in setList.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐  Recycler  adapter
 */


public class SeeHomeRecommendRecyclerAdapter extends RecyclerView.Adapter<SeeHomeRecommendRecyclerAdapter.ViewHolder> {

     private List<HomeEntity.MsgBean.HotRecommendListBean> list;
     private Context context;

     private OnItemClickListener clickListener;

     public SeeHomeRecommendRecyclerAdapter(Context context, List<HomeEntity.MsgBean.HotRecommendListBean> list) {
          this.list = new ArrayList<>();
          this.context = context;
          this.list.clear();
          // Only the caller's list is kept, so adapter and caller share one list object.
          this.list = list;
     }

     @Override
     public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          LayoutInflater inflater = LayoutInflater.from(context);
          View inflate = inflater.inflate(R.layout.recommend_item_layout, null);
          ViewHolder viewHolder = new ViewHolder(inflate);
          return viewHolder;
     }

     @Override
     public void onBindViewHolder(ViewHolder holder, final int position) {
          // Shows the small placeholder drawable until the cover image loads.
          Glide.with(context).load(list.get(position).getCoverImgUrl()).placeholder(R.drawable.kong_dep_small).into(holder.imageView);
          holder.titleText.setText(list.get(position).getHotWords());
          holder.rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (clickListener != null) {
                         // The position captured at bind time is passed on; with no listener set a
                         // tap does nothing.
                         clickListener.onItemClick(v, position);
                    }
               }
          });
     }

     @Override
     public int getItemCount() {
          return list.size();
     }

     public void setList(List<HomeEntity.MsgBean.HotRecommendListBean> list) {
          // The old list is cleared only when a different list comes in, since clearing the same
          // object would empty the new data. Because the old list may be shared, e.g. the one
          // SeeHomeRecommendView passed in, that caller's list is emptied too.
          if (this.list != list) {
               this.list.clear();
          }
          this.list = list;
          notifyDataSetChanged();
     }

     class ViewHolder extends RecyclerView.ViewHolder {
          private TextView titleText;
          private ImageView imageView;
          private LinearLayout rootView;

          public ViewHolder(View itemView) {
               super(itemView);
               rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
               titleText = (TextView) itemView.findViewById(R.id.recommend_item_text);
               imageView = (ImageView) itemView.findViewById(R.id.recommend_item_img);
          }
     }

     public void setOnItemClickListener(OnItemClickListener clickListener) {
          this.clickListener = clickListener;
     }

     /**
      * Implemented by SeeHomeRecommendView to turn taps into searches.
      */
     public interface OnItemClickListener {
          void onItemClick(View view, int position);
     }
}
