/*
 * Lists collected timelines. getView binds a cover image, title, tips and a status label to each
 * recycled row. Tapping the row opens TimeLineDetailActivity with the item's int id under
 * contentId. The status label is chosen from lineClass and isSerialState, and the voice search tag
 * is always hidden.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.oldui.bean.CollectTimeLineBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CollectTimeAdapter extends BaseAdapter{

    private final List<CollectTimeLineBean> collectTimelists;
    private final Context context;

    /**
     * The list is kept by reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public CollectTimeAdapter(Context context, List<CollectTimeLineBean> collectTimelists) {
        this.collectTimelists = collectTimelists;
        this.context=context;
    }

    @Override
    public int getCount() {
        return collectTimelists.size();
    }

    @Override
    public Object getItem(int position) {
        return collectTimelists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its views, including the clickable root, in a
        // ViewHolder tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_view_collect_timeitem,null);
            holder=new ViewHolder();
            holder.collect_img = (ImageView) convertView.findViewById(R.id.collect_img);
            holder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
            holder.collect_tips = (TextView) convertView.findViewById(R.id.collect_tips);
            holder.collect_date = (TextView) convertView.findViewById(R.id.collect_date);
            holder.voiceTag = (ImageView) convertView.findViewById(R.id.voice_search_tag);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();

        }

        // The cover loads through Glide on the application context, with the same drawable shown
        // while loading and on error.
        Glide.with(App.getAppContext()).load(collectTimelists.get(position).coverUrl).placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(holder.collect_img);
        holder.collect_title.setText(collectTimelists.get(position).titleContent);
        holder.collect_tips.setText(collectTimelists.get(position).tips);
        // lineClass 1 picks between two edition labels by serial state: true gives 预告版 and false
        // gives 完整版. A lineClass other than 1, 2 or 3 leaves collect_date untouched, so a recycled
        // row keeps the label it was last bound with.
        if (collectTimelists.get(position).getLineClass()==1){
            if (collectTimelists.get(position).isSerialState()){
                holder.collect_date.setText("预告版");
            }else {
                holder.collect_date.setText("完整版");
            }
        }else if (collectTimelists.get(position).getLineClass()==2){
          // lineClass 2 and 3 follow the same rule. While serial state is true, the label counts
          // the episodes from getSerialResults(), so 12 gives 已更新至12集; otherwise it reads 已完结.
          if (collectTimelists.get(position).isSerialState()){
              holder.collect_date.setText("已更新至"+collectTimelists.get(position).getSerialResults()+"集");
          }else {
              holder.collect_date.setText("已完结");
          }
        }else if (collectTimelists.get(position).getLineClass()==3){
          if (collectTimelists.get(position).isSerialState()){
              holder.collect_date.setText("已更新至"+collectTimelists.get(position).getSerialResults()+"集");
          }else {
              holder.collect_date.setText("已完结");
          }
        }
        // The listener captures position and reads the id from the list only at click time. It is
        // replaced on each bind so that it follows row recycling.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only contentId goes into the extras. The start uses the adapter's context, so
                // that context should be an Activity, because starting an activity from another
                // context needs FLAG_ACTIVITY_NEW_TASK.
                Intent skinIntent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("contentId", collectTimelists.get(position).id);
                skinIntent.putExtras(bundle);
                context.startActivity(skinIntent);
            }
        });
        // The voice search tag is hidden on every bind, whatever the item holds.
        holder.voiceTag.setVisibility(View.GONE);
        return convertView;
    }


    private void checkUserHistory(int userId , final int position) {
        OkGo.get("http://api.videoapp.example//timeline/v1/gettimelineaudioscan")
                .params("token", (String) SharedPreUtils.get("Token",""))
                .params("userId", userId)
                .params("timelineId", collectTimelists.get(position).id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CheckTimelineHistoryEntity bean = new Gson().fromJson(s, CheckTimelineHistoryEntity.class);

                        if (bean.getMsg() != null) {
                            Intent skinIntent = new Intent(context, TimeLineDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("drama", bean.getMsg().getSeriesNum());
                                bundle.putLong("dramaTime", bean.getMsg().getTimelineNode());
                                bundle.putInt("contentId", bean.getMsg().getTimelineId());
                                skinIntent.putExtras(bundle);
                                context.startActivity(skinIntent);
                        } else {
                            final DialogPlus dialog = DialogPlus.newDialog(context)
                                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.check_timeline_dialog_layout))
                                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setInAnimation(-1)
                                    .setOutAnimation(-1)
                                    .setCancelable(true)
                                    .setGravity(Gravity.CENTER)
                                    .create();

                            View view = dialog.getHolderView().findViewById(R.id.go_search);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, VoiceSearchActivity.class);
                                    intent.putExtra("timelineID", collectTimelists.get(position).id+"");
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }

                            });
                            dialog.show();

                        }

                    }



                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }



    class ViewHolder{
        LinearLayout  rootView;
        TextView collect_date;
        ImageView collect_img;
        TextView collect_title;
        TextView collect_tips;
        ImageView voiceTag;
    }
}
