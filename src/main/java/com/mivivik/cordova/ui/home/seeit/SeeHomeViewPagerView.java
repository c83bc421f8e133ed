/*
 * Shows timeline entries as a horizontal ViewPager, with an extra "see more" page appended to the
 * end. setList appends that entry, hands the list to SeeHomePagerAdapter, installs a scaling
 * transformer and jumps to the second page. Touches on the surrounding pull-left layout are
 * forwarded to the pager except on the last page. The "more" view logs an analytics event and
 * opens the all-timelines screen.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeRecommendEntity;
import com.mivivik.cordova.custom.PullLeftView.PullLeftToRefreshLayout;
import com.mivivik.cordova.ui.timeline.AllTimeLineActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeHomeViewPagerView extends LinearLayout {

    private Context context;
    private ViewPager viewPager;
    private View view;
    private List<HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean> list = new ArrayList<>();

    public ViewPager getViewPager() {
        return viewPager;
    }

    private LinearLayout llViewpagerRoot;
    private PullLeftToRefreshLayout pullLeftToRefreshLayout;
    private SeeHomePagerAdapter seeHomePagerAdapter;
    /**
     * One shared instance is used as the final "see more" page; its image comes from an app
     * drawable resource URI.
     */
    HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean seeMoreEntry = new HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean("android.resource://com.mivivik.cordova/drawable/time_line_last_fu", "查看更多影片");

    public SeeHomeViewPagerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setList(List<HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean> list) {
        this.list = list;
        // This changes the caller's list, so it must be mutable; passing the same list again
        // appends the entry a second time.
        list.add(seeMoreEntry);
        seeHomePagerAdapter.setList(list);
        seeHomePagerAdapter.notifyDataSetChanged();
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Starts on index 1; with a single input entry, that index is the "see more" page.
        viewPager.setCurrentItem(1);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_head_viewpager_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        llViewpagerRoot = (LinearLayout) view.findViewById(R.id.ll_viewpager_root);
        pullLeftToRefreshLayout = (PullLeftToRefreshLayout) view.findViewById(R.id.pull_left_layout);
        View moreView = view.findViewById(R.id.more);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = (Integer) SharedPreUtils.get("userId", 0);
                Map mapr = new HashMap();
                mapr.put("来源","时间轴点击浏览全部");
                // A stored userId of 0 is reported as "未登录".
                mapr.put("userId",userId==0?"未登录":String.valueOf(userId));
                TCAgent.onEvent(context, "1-6时间轴点击浏览全部", "", mapr);
                Intent intent = new Intent(context, AllTimeLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("timeLineId", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Up to 20 pages on each side stay alive, and neighbours are spaced 40dp apart.
        viewPager.setOffscreenPageLimit(20);
        viewPager.setPageMargin(DensityUtils.dp2px(context, 40));
        pullLeftToRefreshLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The last index is the "see more" entry. There the event is not forwarded and is
                // reported as unconsumed; on other pages it goes to the pager.
                if (viewPager.getCurrentItem() == (list.size() -1)){
                    return false;
                }
                return viewPager.dispatchTouchEvent(event);
            }
        });
        seeHomePagerAdapter = new SeeHomePagerAdapter(context);
        viewPager.setAdapter(seeHomePagerAdapter);
        addView(view);
    }

    /**
     * Scales each page by its distance from the centre: position is clamped to [-1, 1] and scale =
     * 0.81 + (1 − |position|) × 0.19. For example, 0 gives 1, ±0.5 gives 0.905, and one page away
     * or more gives 0.81.
     */
    private class ScalePageTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.81f;
        public static final float MAX_SCALE = 1f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = MAX_SCALE - MIN_SCALE;
            float scaleValue = MIN_SCALE + tempScale * slope;
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
            // Below API 19, the parent is asked to lay out again after each scale change.
            if (Build.VERSION.SDK_INT < 19) {
                view.getParent().requestLayout();
            }
        }
    }
}
