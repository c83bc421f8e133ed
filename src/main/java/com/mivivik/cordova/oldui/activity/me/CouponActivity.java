/*
 * BaseActivity's onCreate sets the activity_coupon layout and then calls initView, which builds
 * the tabs. Three coupon fragments go into a ViewPager, and the TabLayout is linked to it so that
 * swiping and tapping a tab keep in step. The back button reaches onClickEvent because the
 * activity is its click listener.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.fragment.coupon.ExpiredFragment;
import com.mivivik.cordova.oldui.fragment.coupon.NotUsedFragment;
import com.mivivik.cordova.oldui.fragment.coupon.UseFragment;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的优惠券：未使用 / 已使用 / 已过期
 */
public class CouponActivity extends BaseActivity {

	private ViewPager coupon_pager;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	protected void initView() {
		TabLayout coupon_tabLayout = (TabLayout) findViewById(R.id.coupon_tabLayout);
		coupon_pager = (ViewPager) findViewById(R.id.coupon_pager);
		fragmentList = new ArrayList<>();
		// The order of these fragments must match the order of titles below, since the adapter
		// pairs them by index.
		fragmentList.add(new NotUsedFragment());
		fragmentList.add(new UseFragment());
		fragmentList.add(new ExpiredFragment());
		String[] titles = {"未使用", "已使用", "已过期"};
		coupon_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList, titles));
		coupon_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(coupon_tabLayout));
		coupon_tabLayout.setupWithViewPager(coupon_pager);
		// The activity is the listener, so this click reaches onClickEvent.
		findViewById(R.id.coupon_back).setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.coupon_back:
				finish();
				break;
			default:
				break;
		}
	}
}
