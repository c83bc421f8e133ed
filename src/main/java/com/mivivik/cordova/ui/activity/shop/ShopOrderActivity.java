/*
 * Shows a shop order screen with a swipeable pager of four order lists under a tab bar, plus a
 * back view that closes the screen. initView builds one AllOrderFragemnt per tab, hands them and
 * the four tab titles to the pager adapter, and links the pager and the TabLayout in both
 * directions.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;

import java.util.ArrayList;

public class ShopOrderActivity extends BaseActivity{
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_order);
    }

    @Override
    protected void initView() {
        TabLayout order_tabLayout = (TabLayout) findViewById(R.id.order_tabLayout);
        ViewPager order_pager = (ViewPager) findViewById(R.id.order_pager);
        // Each of the four pages gets its own AllOrderFragemnt instance, in the same order as the
        // titles below.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AllOrderFragemnt());
        fragmentList.add(new AllOrderFragemnt());
        fragmentList.add(new AllOrderFragemnt());
        fragmentList.add(new AllOrderFragemnt());
        String[] titles = {"全部", "待付款", "待收货", "已完成"};
        order_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // Keeps the tab indicator in step while the user swipes between pages.
        order_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(order_tabLayout));
        // Builds the tabs from the adapter's page titles and switches pages when a tab is tapped.
        order_tabLayout.setupWithViewPager(order_pager);

        // The back view's id is matched in onClickEvent below, which finishes the activity.
        findViewById(R.id.order_back).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.order_back:
                finish();
                break;
        }
    }
}
