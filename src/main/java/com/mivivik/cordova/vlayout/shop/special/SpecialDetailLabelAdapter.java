/*
 * Shows the header of a special as a single row: the inner cover image, the special title and,
 * when the special has a timeline, a button that opens TimeLineDetailActivity for it.
 * checkUserHistory asks the timeline audio-scan endpoint about the user and that timeline. If the
 * reply carries history, it opens TimeLineDetailActivity with the returned series number, node and
 * id. Otherwise it shows a dialog that leads to VoiceSearchActivity. Both paths read the one
 * msgBean, so its timelineId must be a numeric string.
 */
package com.mivivik.cordova.vlayout.shop.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.common.entity.SpecialDetailEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;

import okhttp3.Call;
import okhttp3.Response;

public class SpecialDetailLabelAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set once by the constructor, with no setter. Every bind and the history request read from
     * it.
     */
    private SpecialDetailEntity.MsgBean msgBean;

    public SpecialDetailLabelAdapter(Context context, LayoutHelper layoutHelper, SpecialDetailEntity.MsgBean msgBean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.msgBean = msgBean;
    }

    /**
     * Returned unchanged, so any LayoutHelper type works with this adapter.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.special_detail_label_layout, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        Glide.with(context).load(msgBean.getInCoverUrl()).placeholder(R.drawable.kong_art).listener(new GlideImageRatioListener(imageView, 2.5f)).into(imageView);

        TextView textView = holder.itemView.findViewById(R.id.title);
        textView.setText(msgBean.getSpecialTitle());

        View view = holder.itemView.findViewById(R.id.go_to_timeline);
        // Integer.parseInt throws NumberFormatException if timelineId is null or not a whole
        // number. Zero or negative ids hide the button. Setting visibility in both branches resets
        // recycled holders.
        if (Integer.parseInt(msgBean.getTimelineId()) > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, but a GONE view receives no
        // taps, so only positive ids reach it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                // The same string is parsed again and sent as an int under "contentId".
                bundle.putInt("contentId", Integer.parseInt(msgBean.getTimelineId()));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Sends userId, the stored token (empty string when none is saved) and the raw timelineId
     * string as query parameters.
     */
    private void checkUserHistory(int userId) {
        OkGo.get("https://api.shop.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("timelineId", msgBean.getTimelineId())
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The headers are added in onBefore, just before sending, so Access-Token
                        // carries App.getToken() as it is at send time.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The body must be JSON matching CheckTimelineHistoryEntity. A non-null
                        // msg means history came back, and its series number, node time and
                        // timeline id become the drama, dramaTime and contentId extras. A null msg
                        // leads to the dialog instead.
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
                            // Builds a centred, wrap-content, cancelable dialog from
                            // check_timeline_dialog_layout.
                            final DialogPlus dialog = DialogPlus.newDialog(context)
                                    .setContentHolder(new ViewHolder(R.layout.check_timeline_dialog_layout))
                                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setInAnimation(View.NO_ID)
                                    .setOutAnimation(View.NO_ID)
                                    .setCancelable(true)
                                    .setGravity(Gravity.CENTER)
                                    .create();
                            // The go_search view must exist in the dialog layout. Tapping it
                            // starts VoiceSearchActivity with the timeline id as a string extra,
                            // then dismisses the dialog so it is gone when the user comes back.
                            View view = dialog.getHolderView().findViewById(R.id.go_search);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, VoiceSearchActivity.class);
                                    intent.putExtra("timelineID", "" + msgBean.getTimelineId());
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
     * Exactly one row, whatever msgBean holds.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
