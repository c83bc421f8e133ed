/*
 * Renders a timeline row for any bean whose content type is 2, whatever its item type. convert
 * loads the cover, binds a click that opens the timeline detail screen and builds a status tag
 * from the line class and serial state. It appends a product count when one is present and shows
 * tips, title, view count and a month/day date. checkUserHistory is a separate path that queries
 * the server for this timeline. When the reply carries a message, it opens the detail screen with
 * the series number and timeline node returned; otherwise it shows a dialog leading to the voice
 * search screen.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：看过首页 时间轴列表项
 */
public class SeeHomeATView implements ItemViewDelegate<HomeArticleBean> {
    private Context context;
    public SeeHomeATView(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_timeline;
    }

    @Override
    public boolean isForViewType(HomeArticleBean item, int position) {
        // Item type is not checked here, unlike the article row, so content type alone decides.
        if(item.getContentType() == 2){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void convert(final ViewHolder holder,final HomeArticleBean item, final int position) {
        // Both holder lookups return the same ImageView, which serves as the ratio listener's
        // target and as the load target.
        Glide.with(context).load(item.getCoverUrl())
                .listener(new GlideImageRatioListener((ImageView) holder.getView(R.id.article_item_bg)))
                .transform(new GlideRoundTransform(context,5))
                .placeholder(R.drawable.kong_all_timelone).
                into((ImageView) holder.getView(R.id.article_item_bg));
        holder.setOnClickListener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,TimeLineDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Here the id is stored as an int under "contentId", while the article
                        // rows put a long under the same key.
                        bundle.putInt("contentId",item.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

        // The tag stays empty when the line class is not 1, 2 or 3, so the view then shows only
        // the product part, or nothing.
        String itemTag = "";
        // Class 1 picks one of two fixed labels by serial state. Classes 2 and 3 share the same
        // logic: an ongoing series puts its current episode count from getSerialResults, such as
        // 12, inside the label.
        if(item.getLineClass() == 1){
            if(item.isSerialState()){
                itemTag = "预告版";
            }else {
                itemTag = "完整版";
            }
        }else if(item.getLineClass() == 2){
            if(item.isSerialState()){
                itemTag = "更新至"+item.getSerialResults()+"集";
            }else {
                itemTag = "已完结";
            }
        }else if(item.getLineClass() == 3){
            if(item.isSerialState()){
                itemTag = "更新至"+item.getSerialResults()+"集";
            }else {
                itemTag = "已完结";
            }
        }

        TextView tagText = (TextView) holder.getView(R.id.article_img_tag_text);
        // The count order matches the article row: first count if non-zero, else the second, else
        // the status tag alone. For example, class 2 still updating at 12 episodes, with first
        // count 0 and second 3, gives the episode label, a slash, then the product label with 3.
        // This view is never hidden, so an empty status with no counts leaves blank text.
        if(item.getFirstProdAmount()!=0){
            tagText.setText(itemTag +"/"+item.getFirstProdAmount() +"件同款单品");
        }else if(item.getSecondProdAmount() != 0){
            tagText.setText(itemTag +"/"+item.getSecondProdAmount() +"件同款单品");
        }else {
            tagText.setText(itemTag);
        }
        // getTips goes into the view with the title id, and getTitle into the serial view.
        holder.setText(R.id.article_ll_title,item.getTips());
        holder.setText(R.id.article_serial,item.getTitle());
        holder.setText(R.id.see_item_timeline_seenum,item.getAmount()+"");

        // 格式化时间
        TextView dateText = (TextView) holder.getView(R.id.article_see_date);
        // Same reformatting as the article row: dashed year-month-day in, month/day out, with the
        // previous text kept if parsing fails.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(item.getDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            String dateS = simpleDateFormat.format(date);
            dateText.setText(dateS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private int userId;
    // 点击事件     判断影视数据库是否存在数据
    private void checkUserHistory(int userId, final HomeArticleBean item){
        GetRequest stringGetRequest = OkGo.get("http://api.service.example//timeline/v1/gettimelineaudioscan")
                .params("userId",userId)
                .params("token", (String) SharedPreUtils.get("Token",""))
                .params("timelineId",item.getId());
        stringGetRequest.execute(new StringCallback() {
            // Headers are added just before the request goes out: a fixed API version and the
            // access token from App.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version","2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A fresh Gson parses the body. When msg is non-null, its series number, timeline
                // node and timeline id are forwarded to the detail screen under drama, dramaTime
                // and contentId.
                Gson gson = new Gson();
                CheckTimelineHistoryEntity  bean = gson.fromJson(s,CheckTimelineHistoryEntity.class);
                if(bean.getMsg()!=null){
                    Intent intent1 = new Intent(context,TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("drama",bean.getMsg().getSeriesNum());
                    bundle.putLong("dramaTime",bean.getMsg().getTimelineNode());
                    bundle.putInt("contentId",bean.getMsg().getTimelineId());
                    intent1.putExtras(bundle);
                    context.startActivity(intent1);
                }else {
                    // Otherwise a centered, cancelable, wrap-content dialog is built. Its
                    // go_search button opens the voice search screen with the timeline id as a
                    // string under timelineID, then dismisses the dialog.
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
                            // 跳转到魔镜记录界面
                            Intent intent = new Intent(context,VoiceSearchActivity.class);
                            intent.putExtra("timelineID",item.getId()+"");
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

}
