/*
 * Shows two comment lists in a ViewPager: replies the user received at page 0 and the user's own
 * comments at page 1. Tapping a header tab moves the pager and recolors the tab labels; swiping
 * fires onPageSelected, which also switches the underline. The order of fragmentList, titles and
 * the position checks must stay aligned: received first, own comments second.
 */
package com.mivivik.cordova.ui.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.ui.fragment.news.DiscussMyFragment;
import com.mivivik.cordova.ui.fragment.news.DiscussReceivedFragment;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class NewsActivity extends BaseActivity {
    /**
     * Page 0 holds DiscussReceivedFragment and page 1 holds DiscussMyFragment, as built in
     * initData.
     */
    private ViewPager news_viewpager;
    private TextView news_receive_tv, news_my_msg_tv;
    /**
     * Underlines marking the active tab; only onPageSelected changes their visibility.
     */
    private View news_receive_line, news_my_msg_line;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_news);
    }

    @Override
    protected void initView() {
        news_viewpager = (ViewPager) findViewById(R.id.news_viewpager);
        news_receive_tv = (TextView) findViewById(R.id.news_receive_tv);
        news_my_msg_tv = (TextView) findViewById(R.id.news_my_msg_tv);
        news_receive_line = findViewById(R.id.news_receive_line);
        news_my_msg_line = findViewById(R.id.news_my_msg_line);
        initData();
        setViewListener();
    }

    //初始化数据
    private void initData() {
        // Fragments are added in the same order as titles, so index 0 pairs with "收到的回复" and index
        // 1 with "我的评论".
        fragmentList = new ArrayList<>();
        fragmentList.add(new DiscussReceivedFragment());
        fragmentList.add(new DiscussMyFragment());
        String[] titles = new String[]{"收到的回复", "我的评论"};
        news_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
    }

    //设置view监听事件
    private void setViewListener() {
        findViewById(R.id.news_back).setOnClickListener(this);
        findViewById(R.id.news_receive).setOnClickListener(this);
        findViewById(R.id.news_my_msg).setOnClickListener(this);
        // Keeps the tab styling in step with swipes; both scroll callbacks are left empty.
        news_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist; the active tab gets gray_text and the other gets
                // gray.
                if (position == 0) {
                    news_receive_line.setVisibility(View.VISIBLE);
                    news_my_msg_line.setVisibility(View.GONE);
                    news_receive_tv.setTextColor(getResources().getColor(R.color.gray_text));
                    news_my_msg_tv.setTextColor(getResources().getColor(R.color.gray));
                } else if (position == 1) {
                    news_receive_line.setVisibility(View.GONE);
                    news_my_msg_line.setVisibility(View.VISIBLE);
                    news_receive_tv.setTextColor(getResources().getColor(R.color.gray));
                    news_my_msg_tv.setTextColor(getResources().getColor(R.color.gray_text));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //点击事件
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.news_back:
                finish();
                break;
            case R.id.news_receive:
                // setCurrentItem fires onPageSelected when the page actually changes, which
                // updates the underline; the colors are set here directly as well.
                news_viewpager.setCurrentItem(0);
                news_receive_tv.setTextColor(getResources().getColor(R.color.gray_text));
                news_my_msg_tv.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.news_my_msg:
                news_viewpager.setCurrentItem(1);
                news_receive_tv.setTextColor(getResources().getColor(R.color.gray));
                news_my_msg_tv.setTextColor(getResources().getColor(R.color.gray_text));
                break;
        }
    }
}
