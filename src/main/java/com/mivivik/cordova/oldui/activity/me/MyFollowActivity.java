/*
 * Shows two tabbed pages in a ViewPager, built from two collection fragments, with a back button
 * that closes the screen. Titles are matched to fragments by position: the first title goes with
 * CollectTimeLineFragment and the second with CollectArtFragment.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.oldui.fragment.collect.CollectArtFragment;
import com.mivivik.cordova.ui.fragment.collect.CollectTimeLineFragment;

import java.util.ArrayList;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseActivity {

	private ViewPager i_like_pager;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_follow);
	}

	@Override
	protected void initView() {
		TabLayout like_tabLayout = (TabLayout) findViewById(R.id.like_tabLayout);
		i_like_pager = (ViewPager) findViewById(R.id.i_like_pager);
		fragmentList = new ArrayList<>();

		// The fragment list and the titles array are passed to the adapter together, so they are
		// kept in the same order and at the same length of two.
		fragmentList.add(new CollectTimeLineFragment());
		fragmentList.add(new CollectArtFragment());
		String[] titles = {"已关注", "未关注"};
		i_like_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList, titles));
		// The tab layout is tied to the pager both by this listener and by setupWithViewPager
		// below.
		i_like_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(like_tabLayout));
		like_tabLayout.setupWithViewPager(i_like_pager);
		findViewById(R.id.i_like_back).setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.i_like_back:
				finish();
				break;
			default:
				break;
		}
	}
}
