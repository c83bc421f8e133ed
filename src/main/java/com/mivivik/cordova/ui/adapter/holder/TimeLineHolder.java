/*
 * Binds a timeline card in the story list from a SeehomeBean and routes its touches. The
 * constructor finds the card views and sends every touch on the card layout to a GestureDetector
 * backed by the inner FlingListeber. refreshUI then fills the views, sets the click handlers and
 * passes the current TimeLineBean to that listener. A single tap on the card opens the timeline
 * detail screen with the bean's id. The tag icon and the read-more text each log an analytics
 * event and open the all-timelines screen with that same id. refreshUI must follow a constructor
 * call that had a non-null view, since it uses the views and the listener without checks.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.timeline.AllTimeLineActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.SeehomeBean;
import com.mivivik.cordova.ui.bean.TimeLineBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 故事列表版块（时间轴布局）
 */
public class TimeLineHolder {
    private Context context;

    private ImageView see_time_tag;
    private LinearLayout see_item_timeline_layout;
    private SimpleDraweeView see_item_timeline_img;
    private TextView see_item_timeline_title, see_item_timeline_tips, see_item_timeline_seenum, see_item_timeline_readmore;

    // 手势控件
    private GestureDetector detector;
    /**
     * Holds the last bound bean; the click handlers read from the captured seehomeBean instead.
     */
    private TimeLineBean timeLineBean;
    /**
     * The same listener instance stays with the detector for the holder's lifetime; refreshUI only
     * swaps the bean it holds.
     */
    private FlingListeber listener;

    public TimeLineHolder(Context context, View convertView, final SeehomeBean seehomeBean) {
        this.context = context;
        if (convertView != null) {
            see_time_tag = (ImageView) convertView.findViewById(R.id.see_time_tag);
            see_item_timeline_layout = (LinearLayout) convertView.findViewById(R.id.see_item_timeline_layout);
            see_item_timeline_img = (SimpleDraweeView) convertView.findViewById(R.id.see_item_timeline_img);
            see_item_timeline_title = (TextView) convertView.findViewById(R.id.see_item_timeline_title);
            see_item_timeline_tips = (TextView) convertView.findViewById(R.id.see_item_timeline_tips);
            see_item_timeline_seenum = (TextView) convertView.findViewById(R.id.see_item_timeline_seenum);
            see_item_timeline_readmore = (TextView) convertView.findViewById(R.id.see_item_timeline_readmore);
            // Fresco derives the height from the width and this ratio: a 300 px wide image gets a
            // height of about 400 px.
            see_item_timeline_img.setAspectRatio(0.749f);
            listener = new FlingListeber();
            detector = new GestureDetector(listener);

            see_item_timeline_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns what the detector reports. Because onDown returns false, the down
                    // event falls through to the layout's own click handling.
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    public void refreshUI(final SeehomeBean seehomeBean) {
        timeLineBean = seehomeBean.getTimeLineBean();
        see_item_timeline_img.setImageURI(Uri.parse(seehomeBean.getTimeLineBean().coverUrl));
        // title and tips must be non-null, because toString is called on them; only the title is
        // trimmed.
        see_item_timeline_title.setText(seehomeBean.getTimeLineBean().title.toString().trim());
        see_item_timeline_tips.setText(seehomeBean.getTimeLineBean().tips.toString());
        // For example, an amount of 120 is shown as 120人看过.
        see_item_timeline_seenum.setText(seehomeBean.getTimeLineBean().amount + "人看过");

        see_time_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                Map<String, String> params = new HashMap<>();
                params.put("点击位置", "标签");
                params.put("分类", "时间轴");
                params.put("子类型", "时间轴");
                // Each click records the event twice, once with the parameters and the value 10001
                // and once as a plain count.
                MobclickAgent.onEventValue(context, "home_to_clazz", params, 10001);
                MobclickAgent.onEvent(context, "home_to_clazz");

                Intent intent = new Intent(context, AllTimeLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("timeLineId", seehomeBean.getTimeLineBean().id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Same analytics and navigation as the tag icon; only the 点击位置 value differs.
        see_item_timeline_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                Map<String, String> params = new HashMap<>();
                params.put("点击位置", "查看全部");
                params.put("分类", "时间轴");
                params.put("子类型", "时间轴");
                MobclickAgent.onEventValue(context, "home_to_clazz", params, 10001);
                MobclickAgent.onEvent(context, "home_to_clazz");

                Intent intent = new Intent(context, AllTimeLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("timeLineId", seehomeBean.getTimeLineBean().id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The empty listener makes the layout clickable, so it claims the down event and keeps
        // receiving the rest of the gesture through the touch listener; without it, the detector
        // would not see the up event that triggers onSingleTapUp.
        see_item_timeline_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This must run on every refresh so that a tap opens the item currently bound to this
        // card.
        listener.setItem(seehomeBean.getTimeLineBean());
    }

    /**
     * A non-static inner class, so onSingleTapUp can use the holder's context.
     */
    class FlingListeber implements GestureDetector.OnGestureListener {

        /**
         * This listener's own field; it shadows the holder's field of the same name and is what
         * onSingleTapUp reads.
         */
        TimeLineBean timeLineBean;

        public TimeLineBean getItem() {
            return timeLineBean;
        }

        public void setItem(TimeLineBean timeLineBean) {
            this.timeLineBean = timeLineBean;
        }

        private TimeLineHolder holder;

        public TimeLineHolder getHolder() {
            return holder;
        }

        public void setHolder(TimeLineHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The direction comes from the horizontal travel, with 10 px as the threshold. From x
            // 100 to 150 logs 左滑, from 150 to 100 logs 右滑, and a travel of 10 px or less logs
            // nothing. The method always returns false.
            if (e2.getX() - e1.getX() > 10) {
                Log.e("jdoe", "左滑");
            } else if (e1.getX() - e2.getX() > 10) {
                Log.e("jdoe", "右滑");
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * Uses the bean last passed to setItem, so refreshUI must have run first; a null item
         * would throw when id is read.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Intent intent = new Intent(context, TimeLineDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("contentId", timeLineBean.id);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return false;
        }

    }
}
