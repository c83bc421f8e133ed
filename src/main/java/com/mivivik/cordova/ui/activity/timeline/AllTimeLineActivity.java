/*
 * Screen with a ViewPager of four fragments and four tab views, each tab having an underline view.
 * Tapping a tab or swiping the pager both go through selectItem, which keeps the page and the
 * visible underline in step. The screen reads the int extra "timeLineId" from its starting intent
 * and logs it. The same index order (0 all, 1 movie, 2 cctv, 3 variety) is used by bottomLine,
 * fragmentList, titles and onClickEvent.
 */
package com.mivivik.cordova.ui.activity.timeline;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.ui.fragment.alltimeline.TimeLineAllFragment;
import com.mivivik.cordova.ui.fragment.alltimeline.TimeLineCCTVFragment;
import com.mivivik.cordova.ui.fragment.alltimeline.TimeLineMovieFragment;
import com.mivivik.cordova.ui.fragment.alltimeline.TimeLineVarietyFragment;
import com.mivivik.cordova.ui.view.HorizontalListView;

import java.util.ArrayList;

public class AllTimeLineActivity extends BaseActivity {
    private HorizontalListView all_time_title;
    private ViewPager allTimePager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Underline views indexed 0 to 3 in the same order as the fragments, so index i marks page i.
     */
    private View[] bottomLine;
    private int timeLineId;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_alltimeline);
    }

    @Override
    protected void initView() {
        // The starting intent must carry extras, since getExtras() returns null otherwise; a
        // missing key yields 0.
        timeLineId=getIntent().getExtras().getInt("timeLineId");
        MyLog.e("devtag","全部时间轴类型="+timeLineId);
        allTimePager=(ViewPager)findViewById(R.id.all_time_pager);
        bottomLine = new View[4];
        bottomLine[0] = findViewById(R.id.all_line);
        bottomLine[1] = findViewById(R.id.movie_line);
        bottomLine[2] = findViewById(R.id.cctv_line);
        bottomLine[3] = findViewById(R.id.variety_line);
        // The adapter and listeners are set up after bottomLine is filled, because selectItem
        // indexes into that array.
        initData();
        setViewListener();
    }
    private void initData() {
        fragmentList=new ArrayList<>();
        fragmentList.add(new TimeLineAllFragment());
        fragmentList.add(new TimeLineMovieFragment());
        fragmentList.add(new TimeLineCCTVFragment());
        fragmentList.add(new TimeLineVarietyFragment());
        // Titles are given to the pager adapter in the same order as fragmentList.
        String[] titles={"全部","电影","电视剧","综艺节目"};
        allTimePager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles));
    }
    private void setViewListener() {
        findViewById(R.id.all_timeline_back).setOnClickListener(this);
        findViewById(R.id.timeline_all).setOnClickListener(this);
        findViewById(R.id.timeline_movie).setOnClickListener(this);
        findViewById(R.id.timeline_cctv).setOnClickListener(this);
        findViewById(R.id.timeline_variety).setOnClickListener(this);
        // Swipes call selectItem too, so the underline follows the page whether the change came
        // from a swipe or a tab tap.
        allTimePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example: selectItem(2) moves the pager to TimeLineCCTVFragment, shows cctv_line and sets the
     * other three lines to GONE.
     */
    private void selectItem(int position) {
        allTimePager.setCurrentItem(position);
        for (int i = 0; i < bottomLine.length; i++) {
            if (i == position) {
                bottomLine[i].setVisibility(View.VISIBLE);
            } else {
                bottomLine[i].setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onClickEvent(View v) {
        // The back view finishes the screen, and each tab view selects its fixed page index.
        switch (v.getId()) {
            case R.id.all_timeline_back:
                finish();
                break;
            case R.id.timeline_all:
                selectItem(0);
                break;
            case R.id.timeline_movie:
                selectItem(1);
                break;
            case R.id.timeline_cctv:
                selectItem(2);
                break;
            case R.id.timeline_variety:
                selectItem(3);
                break;
        }
    }
}
