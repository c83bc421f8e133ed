/*
 * Shows the day's updates as a list inside a header layout, with a different row look for article
 * entries (content type 1) and timeline entries (content type 2). setList must be called before
 * the view shows anything: it builds a MultiItemTypeAdapter over the given list, registers both
 * row delegates, and attaches it to the inner ListView. Each delegate binds a cover image, a
 * product-count label, a formatted date and click handlers that start other activities. The
 * timeline rows and checkUserHistory read entries from the outer list by position, so that list
 * and the adapter's data are the same object. checkUserHistory asks the server for a saved viewing
 * position and either opens the detail screen there or shows a dialog that leads to voice search.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.common.entity.HomeEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.article.AllArticleActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.timeline.AllTimeLineActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.timeline.VoiceSearchActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SeeHomeToadyHeaderView extends LinearLayout {

    private ListView listView;
    private Context context;
    private MultiItemTypeAdapter adapter;
    /**
     * Set by setList to the same object handed to the adapter; lookups by position elsewhere
     * depend on that.
     */
    private List<HomeEntity.MsgBean.TodayUpdateListBean> list = new ArrayList<>();
    private int userId;

    public SeeHomeToadyHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Returns null until setList has run, because initView creates no adapter.
     */
    public MultiItemTypeAdapter<HomeEntity.MsgBean.TodayUpdateListBean> getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Each call builds a new adapter instead of updating the old one.
     */
    public void setList(List<HomeEntity.MsgBean.TodayUpdateListBean> list) {
        this.list = list;
        adapter = new MultiItemTypeAdapter<>(context, list);
        // Each delegate claims one content type, so a row's layout is picked from getContentType.
        adapter.addItemViewDelegate(new TodayTimeLineItem(context));
        adapter.addItemViewDelegate(new TodayArticleItem(context));
        listView.setAdapter(adapter);
    }

    private void initView() {
        // Inflating with a null parent means the layout's own root layout attributes are not
        // applied; addView then attaches it with this view's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.today_header_view, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        addView(view);
    }

    private void checkUserHistory(int userId,int position) {
        // The token comes from shared preferences as a query parameter, and the timeline id is
        // read from the outer list at the given position.
        GetRequest request = OkGo.get("https://api.app.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("timelineId", list.get(position).getId());
        request.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Headers are added in onBefore, so they are set before the request is sent.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
               // A non-null msg means the server returned a saved record: the detail screen opens
               // at that series number and timeline node. Otherwise a dialog offers to search by
               // voice.
               CheckTimelineHistoryEntity bean = new Gson().fromJson(s,CheckTimelineHistoryEntity.class);
               if (bean.getMsg() != null){//true 从历史进入
                   Intent intent = new Intent(context,TimeLineDetailActivity.class);
                   Bundle bundle = new Bundle();
                   bundle.putInt("drama",bean.getMsg().getSeriesNum());
                   bundle.putLong("dramaTime",bean.getMsg().getTimelineNode());
                   bundle.putInt("contentId",bean.getMsg().getTimelineId());
                   intent.putExtras(bundle);
                   context.startActivity(intent);
               }else {
                   DialogPlus dialog = DialogPlus.newDialog(context)
                           .setContentHolder(new ViewHolder(R.layout.check_timeline_dialog_layout))
                           .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                           .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                           .setInAnimation(-1)
                           .setOutAnimation(-1)
                           .setCancelable(true)
                           .setGravity(Gravity.CENTER)
                           .create();
                   View view = dialog.getHolderView().findViewById(R.id.go_search);
                   view.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Intent intent = new Intent(context,VoiceSearchActivity.class);
                           // The id is sent as a string extra because of the +"" concatenation.
                           intent.putExtra("timelineID",list.get(position).getId()+"");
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
     * Binds rows whose content type is 1.
     */
    private class TodayArticleItem implements ItemViewDelegate<HomeEntity.MsgBean.TodayUpdateListBean> {
        private Context context;

        public TodayArticleItem(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_article_history_item;
        }

        @Override
        public boolean isForViewType(HomeEntity.MsgBean.TodayUpdateListBean item, int position) {
            return item.getContentType() == 1;
        }

        /**
         * Runs for every bind, including recycled rows, so each view's state is set again here.
         */
        @Override
        public void convert(com.zhy.adapter.abslistview.ViewHolder holder, final HomeEntity.MsgBean.TodayUpdateListBean item, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.article_item_bg);
            View view = holder.getView(R.id.root_view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", item.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ImageView tagImg = (ImageView) holder.getView(R.id.article_img_tag_img);
            // Article classes 1 to 7 each pick a tag drawable. Any other value sets nothing, so a
            // recycled row keeps the image from its earlier item.
            switch (item.getArticleClass()) {
                case 1:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mingxing_tag));
                    break;
                case 2:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.tongkuan_tag));
                    break;
                case 3:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.jianhuo_tag));
                    break;
                case 4:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.changjing_tag));
                    break;
                case 5:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pinpai_tag));
                    break;
                case 6:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.taidu_tag));
                    break;
                case 7:
                    tagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.zixun_tag));
                    break;
            }
            tagImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag passes the item's articleClass on to the list screen.
                    Intent intent = new Intent(context, AllArticleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("articleClass", item.getArticleClass());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            Glide.with(context).load(item.getCoverUrl())
                    .listener(new GlideImageRatioListener(imageView)).placeholder(R.drawable.kong_art)
                    .transform(new GlideRoundTransform(context, 5))
                    .into(imageView);
            TextView tagText = (TextView) holder.getView(R.id.article_img_tag_text);
            // The first amount wins and the second is used only when the first is 0. For example,
            // first 0 and second 3 gives "3件同款单品". When both are 0 the label is hidden; a
            // recycled row shows it again first.
            tagText.setVisibility(View.VISIBLE);
            if (item.getFirstProdAmount() != 0){
                tagText.setText(item.getFirstProdAmount() + "件同款单品");
            }else if (item.getSecondProdAmount() != 0){
                tagText.setText(item.getSecondProdAmount() + "件同款单品");
            }else {
                tagText.setVisibility(View.GONE);
            }
            TextView title = (TextView) holder.getView(R.id.article_ll_title);
            title.setText(item.getTitle());
            TextView dateText = (TextView) holder.getView(R.id.article_see_date);
            // The date is parsed as yyyy-MM-dd and shown as two-digit day, slash, then the month's
            // short name in the default locale. If parsing fails, the stack trace is printed and
            // the text view keeps what it showed before.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(item.getDate());
                SimpleDateFormat format1 = new SimpleDateFormat("dd/MMM");
                String dateString = format1.format(date);
                dateText.setText(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds rows whose content type is 2.
     */
    private class TodayTimeLineItem implements ItemViewDelegate<HomeEntity.MsgBean.TodayUpdateListBean> {
        private Context context;

        public TodayTimeLineItem(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.today_timeline_layout;
        }

        @Override
        public boolean isForViewType(HomeEntity.MsgBean.TodayUpdateListBean item, int position) {
            return item.getContentType() == 2;
        }

        @Override
        public void convert(com.zhy.adapter.abslistview.ViewHolder holder, HomeEntity.MsgBean.TodayUpdateListBean item, final int position) {
            Glide.with(context).load(item.getCoverUrl()).
                    listener(new GlideImageRatioListener((ImageView) holder.getView(R.id.article_item_bg)))
                    .transform(new GlideRoundTransform(context, 5))
                    .placeholder(R.drawable.kong_all_timelone)
                    .into((ImageView) holder.getView(R.id.article_item_bg));
            // Every timeline row gets the same fixed tag image, taken from the outer view's
            // resources.
            holder.setImageDrawable(R.id.article_img_tag_img, getResources().getDrawable(R.drawable.article_time_line_tag));
            holder.setOnClickListener(R.id.article_img_tag_img, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllTimeLineActivity.class);
                    Bundle bundle = new Bundle();
                    // The all-timelines screen is always opened with timeLineId 0, whatever row
                    // was tapped.
                    bundle.putInt("timeLineId", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            holder.setOnClickListener(R.id.root_view, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is read from the outer list at this position rather than from item,
                    // which gives the same entry only while both lists are one object.
                    bundle.putInt("contentId", list.get(position).getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            TextView tagText = (TextView) holder.getView(R.id.article_img_tag_text);
            // Same label rule as article rows: first amount, else second amount, else the label is
            // hidden.
            tagText.setVisibility(View.VISIBLE);
            if (item.getFirstProdAmount() != 0){
                tagText.setText(item.getFirstProdAmount() + "件同款单品");
            }else if (item.getSecondProdAmount() != 0){
                tagText.setText(item.getSecondProdAmount() + "件同款单品");
            }else {
                tagText.setVisibility(View.GONE);
            }
            // Builds the suffix from lineClass and serial state. For class 1 it is "预告版" while
            // serial, else "完整版". For classes 2 and 3 it is "已更新至N集" while serial, so 12 results
            // gives "已更新至12集"; otherwise it is "已完结". Any other class leaves it empty.
            String itemTag = "";
            if (item.getLineClass() == 1) {
                if (list.get(position).isSerialState()) {
                    itemTag = "预告版";
                } else {
                    itemTag = "完整版";
                }
            } else if (list.get(position).getLineClass() == 2) {
                if (list.get(position).isSerialState()) {
                    itemTag = "已更新至" + list.get(position).getSerialResults() + "集";
                } else {
                    itemTag = "已完结";
                }
            } else if (list.get(position).getLineClass() == 3) {
                if (list.get(position).isSerialState()) {
                    itemTag = "已更新至" + list.get(position).getSerialResults() + "集";
                } else {
                    itemTag = "已完结";
                }
            }
            holder.setText(R.id.article_ll_title, item.getTips());
            // The title and suffix are joined with no separator.
            holder.setText(R.id.article_serial, item.getTitle() + itemTag);
            TextView dateText = (TextView) holder.getView(R.id.article_see_date);
            // Same date conversion as article rows; a parse failure leaves the old text in place.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(item.getDate());
                SimpleDateFormat format1 = new SimpleDateFormat("dd/MMM");
                String dateString = format1.format(date);
                dateText.setText(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

}
