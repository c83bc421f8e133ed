/*
 * Shows the user's saved items in four swipeable tabs. initView builds a fragment list and a title
 * array in the same order and passes both to MyFragmentPagerAdapter. It then binds the TabLayout
 * to the ViewPager so that swipes and tab taps stay in step. The back button only closes the
 * screen.
 */
package com.mivivik.cordova.ui.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.oldui.fragment.collect.CollectArtFragment;
import com.mivivik.cordova.oldui.fragment.collect.CollectSceneFragment;
import com.mivivik.cordova.oldui.fragment.collect.CollectShopFragment;
import com.mivivik.cordova.ui.fragment.collect.CollectTimeLineFragment;

import java.util.ArrayList;

/**
 * @Desc 我的喜欢（收藏）界面
 */
public class ILikeActivity extends BaseActivity {
    private ViewPager i_like_pager;
    /**
     * Order matters, because the page at position i is labelled by titles[i] below.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_ilike);
    }

    @Override
    protected void initView() {
        TabLayout like_tabLayout = (TabLayout) findViewById(R.id.like_tabLayout);
        i_like_pager = (ViewPager) findViewById(R.id.i_like_pager);
        fragmentList = new ArrayList<>();
        fragmentList.add(new CollectTimeLineFragment());
        fragmentList.add(new CollectArtFragment());
        fragmentList.add(new CollectSceneFragment());
        fragmentList.add(new CollectShopFragment());
        // Must match fragmentList in length and order, or tabs would carry the wrong labels.
        String[] titles = new String[]{"时间轴", "读屏", "出镜", "商品"};
        i_like_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        i_like_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(like_tabLayout));
        // setupWithViewPager builds the tabs from the adapter's page titles, which is why titles
        // is given to the adapter.
        like_tabLayout.setupWithViewPager(i_like_pager);//将TabLayout与ViewPager绑定在一起
        findViewById(R.id.i_like_back).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.i_like_back:
                finish();
                break;
        }
    }
}
