/*
 * Fills a grid of timeline cards, one per AllTimeItemBean, and opens TimeLineDetailActivity with
 * the item's id when a card is tapped. getView inflates a row once and sizes its two images from a
 * third of the screen width. It caches the row's views in a ViewHolder, then rebinds title, status
 * text and cover on every call. The user id is read from SharedPreUtils once, when the adapter is
 * built. checkUserHistory asks the server whether the user has a saved position for a timeline. It
 * then either opens the detail screen at that position or shows a dialog leading to
 * VoiceSearchActivity.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.oldui.bean.AllTimeItemBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AllTimeLineGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<AllTimeItemBean> allTimeHomeList;
    /**
     * Read once at construction, so a login or logout after that is not seen by this adapter; 0 is
     * the default when no id is stored.
     */
    private int userId = (Integer) SharedPreUtils.get("userId", 0);


    public AllTimeLineGridAdapter(Context context, List<AllTimeItemBean> alltimeHomeList) {
        this.context = context;
        this.allTimeHomeList = alltimeHomeList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list directly and
        // need it non-null.
        return allTimeHomeList == null ? 0 : allTimeHomeList.size();
    }

    @Override
    public Object getItem(int position) {
        return allTimeHomeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses BaseAdapter's default type; with getViewTypeCount returning 1, every row shares one
        // layout, so any convertView can be reused for any position.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params come from the views' own XML; the
            // sizes set below are written into those params.
            convertView = View.inflate(context, R.layout.layout_alltimeline_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.voiceSearchTag = (ImageView) convertView.findViewById(R.id.voice_search_tag);
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            viewHolder.all_time_griditem_layout = (LinearLayout) convertView.findViewById(R.id.all_time_griditem_layout);
            viewHolder.all_time_item_back_layout = (RelativeLayout) convertView.findViewById(R.id.all_time_item_back_layout);
            viewHolder.all_timeline_item_img = (SimpleDraweeView) convertView.findViewById(R.id.all_timeline_item_img);
            viewHolder.all_timeline_item_img2 = (ImageView) convertView.findViewById(R.id.all_timeline_item_img2);
            viewHolder.all_timeline_item_title = (TextView) convertView.findViewById(R.id.all_timeline_item_title);
            viewHolder.yi = (TextView) convertView.findViewById(R.id.all_timeline_item_yi);
            viewHolder.er = (TextView) convertView.findViewById(R.id.all_timeline_item_er);
            viewHolder.all_timeline_item_content = (TextView) convertView.findViewById(R.id.all_timeline_item_content);

            // Each cell takes a third of the screen width less 30 px. With a 1080 px screen,
            // square is 360 and itemwidth 330, so the cover is 330 by 330*170/113 = 496 px
            // (integer division after the multiply) and the second image is 380 by 484 px.
            int square = CommonUtils.getScreenWidth(context) / 3;
            int itemwidth = square - 30;
            viewHolder.all_timeline_item_img.getLayoutParams().width = itemwidth;
            viewHolder.all_timeline_item_img.getLayoutParams().height = itemwidth * 170 / 113;
            viewHolder.all_timeline_item_img2.getLayoutParams().width = itemwidth + 50;
            viewHolder.all_timeline_item_img2.getLayoutParams().height = itemwidth * 170 / 113 - 12;
            // The holder is stored on the row so recycled rows skip the lookups; the sizing above
            // therefore runs only when a row is first inflated.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Replaced on every bind because it captures position, so a recycled row always opens the
        // item it currently shows; only contentId is passed to the detail screen.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> allmap = new HashMap<String, String>();
                allmap.put("userId", Integer.valueOf(userId).toString());
                allmap.put("时间轴id", Integer.valueOf(allTimeHomeList.get(position).getId()).toString());
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("contentId", allTimeHomeList.get(position).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Hidden on every bind so a recycled row never shows it.
        viewHolder.voiceSearchTag.setVisibility(View.GONE);
        // The name must be non-null. When it starts with 《 and its first 》 is the last character,
        // the brackets are stripped and the yi and er views are shown instead. For example, 《Abc》
        // shows Abc, while 《A》B》 or an empty name is shown as it stands.
        String temp5 = allTimeHomeList.get(position).getName();
        if (temp5.indexOf("《") == 0 && temp5.indexOf("》") == temp5.length() - 1) {
            viewHolder.yi.setVisibility(View.VISIBLE);
            viewHolder.er.setVisibility(View.VISIBLE);
            viewHolder.all_timeline_item_title.setText(temp5.substring(1, temp5.length() - 1));
        } else {
            viewHolder.yi.setVisibility(View.GONE);
            viewHolder.er.setVisibility(View.GONE);
            viewHolder.all_timeline_item_title.setText(temp5);
        }
        // lineClass picks the status line. With 1, the line is 预告版 while serialState is true and
        // 完整版 otherwise. With 2 or 3, it is 已更新至 plus serialResults plus 集 while serialState is
        // true and 已完结 once it is false. Any other lineClass leaves the text as it was.
        if (allTimeHomeList.get(position).getLineClass() == 1) {
            if (allTimeHomeList.get(position).isSerialState()) {
                viewHolder.all_timeline_item_content.setText("预告版");
            } else {
                viewHolder.all_timeline_item_content.setText("完整版");
            }
        } else if (allTimeHomeList.get(position).getLineClass() == 2) {
            if (allTimeHomeList.get(position).isSerialState()) {
                viewHolder.all_timeline_item_content.setText("已更新至" + allTimeHomeList.get(position).getSerialResults() + "集");
            } else {
                viewHolder.all_timeline_item_content.setText("已完结");
            }
        } else if (allTimeHomeList.get(position).getLineClass() == 3) {
            if (allTimeHomeList.get(position).isSerialState()) {
                viewHolder.all_timeline_item_content.setText("已更新至" + allTimeHomeList.get(position).getSerialResults() + "集");
            } else {
                viewHolder.all_timeline_item_content.setText("已完结");
            }
        }
        // The cover URL must be non-null for Uri.parse; the SimpleDraweeView loads the image
        // itself from the URI.
        viewHolder.all_timeline_item_img.setImageURI(Uri.parse(allTimeHomeList.get(position).getCoverImgUrl()));
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row; yi and er are only toggled, and the two
     * layouts are only looked up.
     */
    private class ViewHolder {
        private ImageView voiceSearchTag;
        private LinearLayout rootView;
        LinearLayout all_time_griditem_layout;
        RelativeLayout all_time_item_back_layout;
        SimpleDraweeView all_timeline_item_img;
        ImageView all_timeline_item_img2;
        TextView all_timeline_item_title;
        TextView all_timeline_item_content;
        TextView yi;
        TextView er;
    }


    /**
     * 判断用户是否看过此条时间轴
     *
     * @param userId
     * @param position
     */
    private void checkUserHistory(int userId, final int position) {
        // Sends an asynchronous GET with the user id, the stored token and this timeline's id; the
        // success callback decides between resuming the timeline and offering voice search.
        OkGo.get("http://api.timeline-app.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("timelineId", allTimeHomeList.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A response whose msg is present carries where the user stopped; its
                        // episode number, node time and timeline id are passed so the detail
                        // screen can open at that point.
                        CheckTimelineHistoryEntity bean = new Gson().fromJson(s, CheckTimelineHistoryEntity.class);
                        if (bean.getMsg() != null) {
                            Intent intent = new Intent(context, TimeLineDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("drama", bean.getMsg().getSeriesNum());
                            bundle.putLong("dramaTime", bean.getMsg().getTimelineNode());
                            bundle.putInt("contentId", bean.getMsg().getTimelineId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else { //跳转至语音识别页面
                            // With no history, a centred, cancelable dialog without animations
                            // offers voice search. Its go_search button opens VoiceSearchActivity
                            // with the timeline id as a string, then dismisses the dialog.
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
                                    intent.putExtra("timelineID", "" + allTimeHomeList.get(position).getId());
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
                        // Adds the API version and access token headers to the request before it
                        // is sent, in addition to the token query parameter.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

}
