/*
 * Binds an image post in the timeline detail list. The constructor looks up the row's views and
 * starts the shimmer effect. refreshUI fills the episode label, time, text, image count and first
 * image from the bean, then wires two actions. Tapping the image publishes all of the post's image
 * URLs through the static App.imgList and opens ImageBrowserActivity with the post text. The slide
 * button, depending on the bean's buy URL type, stays hidden, opens an item page through the trade
 * SDK, or opens ShopWebActivity. The listener chosen in the switch is kept in a field and handed
 * to the slide button at the end of refreshUI.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;
import com.mivivik.cordova.oldui.bean.ImgUrlBean;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.SlideButton;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDetailImgHolder {
    private TextView time_detail_item_img_sortnum;
    private TextView time_detail_item_img_formattime;
    private TextView time_detail_item_content;
    private ImageView time_detail_item_img;
    private TextView picturn_number;
    private SlideButton slide_bt;
    /**
     * Holds the slide callback picked by the last refreshUI; type 0 or an unmatched type leaves it
     * unchanged, so it stays null until case 1 or 2 has run on this holder.
     */
    private SlideButton.SlideButtonListener slideButtonListener;
    private ShimmerFrameLayout container;
    private View dot_red;
    private Context context;

    private int position;
    private ImageView seekBar;

    public TimeLineDetailImgHolder(View convertView ,int position){
        if (convertView != null){
            this.position = position;
            dot_red = convertView.findViewById(R.id.dot_red);
            time_detail_item_img_sortnum = (TextView)convertView.findViewById(R.id.time_detail_item_img_sortnum);
            time_detail_item_img_formattime = (TextView)convertView.findViewById(R.id.time_detail_item_img_formattime);
            time_detail_item_content = (TextView)convertView.findViewById(R.id.time_detail_item_content);
            time_detail_item_img = (ImageView)convertView.findViewById(R.id.time_detail_item_img);
            picturn_number = (TextView)convertView.findViewById(R.id.picturn_number);
            slide_bt = (SlideButton)convertView.findViewById(R.id.slide_bt);
            container = (ShimmerFrameLayout)convertView.findViewById(R.id.shimmer_view_container);
            // The shimmer animation is started once, when the holder is created; refreshUI neither
            // stops nor restarts it.
            container.startShimmerAnimation();
        }
    }

    public void refreshUI(final TimeLineDetailhomeBean timeLineDetailhomeBean, final TimeLineDetailActivity context){
        int filmParts = timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        if (filmParts>0){
            time_detail_item_img_sortnum.setVisibility(View.VISIBLE);
            time_detail_item_img_sortnum.setText("第"+filmParts+"集");
        }else{
            time_detail_item_img_sortnum.setVisibility(View.GONE);
        }
        time_detail_item_img_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        time_detail_item_content.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());
        int sum = timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size();
        // When the post has no images, the count view is left as it was.
        if (sum >0){
            picturn_number.setText(sum+"");
        }
        if (timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size()>0) {
            ViewGroup.LayoutParams params = time_detail_item_img.getLayoutParams();
            // The same 3:2 sizing as the other rows applies here: width 200 gives height 300, set
            // before Glide loads the first URL with the ratio listener attached.
            params.height = params.width * 3 / 2;
            time_detail_item_img.setLayoutParams(params);
            Glide.with(context)
                    .load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
                    .listener(new GlideImageRatioListener(time_detail_item_img))
                    .placeholder(R.drawable.timeline_kongtu)
                    .error(R.drawable.timeline_kongtu)
                    .into(time_detail_item_img);
        }

        List<ImgUrlBean> list = timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList();
        // The URLs are copied into a new list at binding time, in the same order as the beans, so
        // the click handler holds its own list object rather than the bean's.
        final List<String> ViewPagerlists = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            ViewPagerlists.add(list.get(i).getUrl());
        }

        time_detail_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list travels through a static field rather than the intent, so each tap
                // overwrites it with this row's list just before the browser starts.
                App.imgList = ViewPagerlists;
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content",timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Type 0 hides the button, while types 1 and 2 show it and build a listener; any other
        // value changes neither the visibility nor the listener field.
        switch (timeLineDetailhomeBean.getTimeLineDetailProductBean().getBuyUrlType()){
            case 0:slide_bt.setVisibility(View.GONE);break;
            case 1:
                // The item ID is captured when the row is bound, and its surrounding whitespace is
                // trimmed only when the slide finishes.
                final String ID = timeLineDetailhomeBean.getTimeLineDetailProductBean().getBuyUrl();
                slide_bt.setVisibility(View.VISIBLE);
                slideButtonListener = new SlideButton.SlideButtonListener() {
                    @Override
                    public void onSlidingClick() {
                    }

                    @Override
                    public void onSlidingEnd() {
                        // open the item's detail page through the Alibaba trade SDK
                        AlibcDetailPage taokePage = new AlibcDetailPage(ID.trim());
                        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto,false);
                        AlibcTrade.show(context, taokePage, alibcShowParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
                    }

                    @Override
                    public void onSlidingInitial() {

                    }
                };
                break;
            case 2:
                slide_bt.setVisibility(View.VISIBLE);
                slideButtonListener = new SlideButton.SlideButtonListener() {
                    @Override
                    public void onSlidingClick() {

                    }
                    @Override
                    public void onSlidingEnd() {
                        // Unlike case 1, the buy URL is read from the bean at the moment the slide
                        // ends, then logged and passed to ShopWebActivity as the "url" extra.
                        String uri = timeLineDetailhomeBean.getTimeLineDetailProductBean().getBuyUrl();
                        Log.i("--uri--","" + uri);
                        Intent intent = new Intent(context, ShopWebActivity.class);
                        intent.putExtra("url", uri);
                        context.startActivity(intent);
                    }
                    @Override
                    public void onSlidingInitial() {

                    }
                };
                break;
        }
        // This runs for every type, so for type 0 the hidden button still receives whatever
        // listener the field holds.
        slide_bt.setSlideListener(slideButtonListener);
    }

}
