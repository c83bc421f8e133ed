/*
 * Adapts a list of timeline entries to ListView rows, inflating juqing_adapter once per recycled
 * row and keeping its child views in a ViewHolder stored as the row's tag. getView reads each
 * entry from the list it was given, which is held by reference, so the owner must call
 * notifyDataSetChanged after changing that list. Each bind loads the cover image, builds a status
 * label from the series fields and product counts, and fills the view count, tips, title and a
 * month/day date. It also sets a click handler that opens TimeLineDetailActivity for the entry.
 */
package com.mivivik.cordova.oldui.fragment.alltimeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.yanyusong.y_divideritemdecoration.Dp2Px;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class JuQingTimeLineAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's own list instance; getCount, getItem and getView read it live on every call.
     */
    private List<JuQingTimeLineModel.MsgBean> artlists;
    private int userId;
    RoundedCornersTransformation transformation;


    public JuQingTimeLineAdapter(Context context, List<JuQingTimeLineModel.MsgBean> artlists) {
        this.artlists = artlists;
        this.context = context;
        transformation = new RoundedCornersTransformation(context, Dp2Px.convert(context, 5), 0);
    }

    @Override
    public int getCount() {
        return artlists.size();
    }

    @Override
    public Object getItem(int position) {
        return artlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, so an id is not tied to an entry once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated, its children are
        // looked up once and the holder is stored in the tag. A recycled row returns its holder
        // from the tag, which is why every field below is set again on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.juqing_adapter, null);
            holder = new ViewHolder();
            holder.ratio_view = convertView.findViewById(R.id.ratio_view);
            holder.article_item_bg = convertView.findViewById(R.id.article_item_bg);
            holder.article_img_tag_img = convertView.findViewById(R.id.article_img_tag_img);
            holder.voice_search_tag = convertView.findViewById(R.id.voice_search_tag);
            holder.bottom_shadow = convertView.findViewById(R.id.bottom_shadow);
            holder.root_view = convertView.findViewById(R.id.root_view);
            holder.article_img_tag_text = convertView.findViewById(R.id.article_img_tag_text);
            holder.article_serial = convertView.findViewById(R.id.article_serial);
            holder.article_ll_title = convertView.findViewById(R.id.article_ll_title);
            holder.article_see_date = convertView.findViewById(R.id.article_see_date);
            holder.see_item_timeline_seenum = convertView.findViewById(R.id.see_item_timeline_seenum);
            CommonUtils.getScreenWidth(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind starts a new load into the same ImageView, and Glide replaces any earlier
        // request for that view. A recycled row therefore does not keep the previous entry's
        // cover, and the placeholder shows until the new image arrives.
        Glide.with(context).load(artlists.get(position).getCoverImgUrl())
                .listener(new GlideImageRatioListener(holder.article_item_bg))
                .transform(new GlideRoundTransform(context, 5))
                .placeholder(R.drawable.kong_all_timelone)
                .into(holder.article_item_bg);
        // Hidden on every bind, so a recycled row never shows it.
        holder.voice_search_tag.setVisibility(View.GONE);
        // The label depends on lineClass and serialState. Class 1 gives a preview or full-version
        // label. Classes 2 and 3 give either "updated to episode N", with N from serialResults, or
        // a finished label. Any other class leaves it empty. For example, class 2 with serialState
        // true and serialResults 12 gives 更新至12集.
        String itemTag = "";
        if (artlists.get(position).getLineClass() == 1) {
            if (artlists.get(position).isSerialState()) {
                itemTag = "预告版";
            } else {
                itemTag = "完整版";
            }
        } else if (artlists.get(position).getLineClass() == 2) {
            if (artlists.get(position).isSerialState()) {
                itemTag = "更新至" + artlists.get(position).getSerialResults() + "集";
            } else {
                itemTag = "已完结";
            }
        } else if (artlists.get(position).getLineClass() == 3) {
            if (artlists.get(position).isSerialState()) {
                itemTag = "更新至" + artlists.get(position).getSerialResults() + "集";
            } else {
                itemTag = "已完结";
            }
        }
        // firstProdAmount wins whenever it is nonzero, and secondProdAmount is used only when the
        // first is 0. With the label above and firstProdAmount 3 the text is 更新至12集/3件同款单品; an
        // empty label still yields a leading slash.
        if (artlists.get(position).getFirstProdAmount() != 0) {
            holder.article_img_tag_text.setText(itemTag + "/" + artlists.get(position).getFirstProdAmount() + "件同款单品");
        } else if (artlists.get(position).getSecondProdAmount() != 0) {
            holder.article_img_tag_text.setText(itemTag + "/" + artlists.get(position).getSecondProdAmount() + "件同款单品");
        } else {
            holder.article_img_tag_text.setText(itemTag);
        }
        // Appending an empty string turns the int into text; passing the int alone would make
        // setText treat it as a string resource id.
        holder.see_item_timeline_seenum.setText(artlists.get(position).getAmount() + "");
        holder.article_ll_title.setText(artlists.get(position).getTips());
        holder.article_serial.setText(artlists.get(position).getTitleContent());
        // The listener captures position and reads the list at click time, so it opens whichever
        // entry is at that index when tapped. The entry id travels as the contentId extra.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                intent.putExtra("contentId", artlists.get(position).getId());
                Log.d("aaaa",artlists.get(position).getId()+"");
                context.startActivity(intent);
            }
        });
        // createdTime is a string of epoch milliseconds, and Long.valueOf throws
        // NumberFormatException if it is empty or not numeric. The date is formatted in the
        // device's default time zone as zero-padded month/day, such as 03/07.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String dateString = dateFormat.format(new Date(Long.valueOf(artlists.get(position).getCreatedTime())));
        holder.article_see_date.setText(dateString);
        return convertView;
    }

    private void checkUserHistory(int userId, final int position) {
        OkGo.get("https://api.timeline-app.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("timelineId", artlists.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CheckTimelineHistoryEntity bean = new Gson().fromJson(s, CheckTimelineHistoryEntity.class);
                        if (bean.getMsg() != null) {
                            Intent intent = new Intent(context, TimeLineDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("drama", bean.getMsg().getSeriesNum());
                            bundle.putLong("dramaTime", bean.getMsg().getTimelineNode());
                            bundle.putInt("contentId", bean.getMsg().getTimelineId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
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
                                    intent.putExtra("timelineID", artlists.get(position).getId() + "");
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }
                    }
                });
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView article_item_bg, article_img_tag_img, voice_search_tag;
        RelativeLayout ratio_view;
        LinearLayout bottom_shadow, root_view;
        TextView article_img_tag_text, article_serial, article_ll_title, article_see_date, see_item_timeline_seenum;
    }
}
