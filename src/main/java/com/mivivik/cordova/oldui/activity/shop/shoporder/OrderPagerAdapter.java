/*
 * Feeds a ViewPager with fragments and tab titles taken from two lists the caller passes in,
 * matched by position. Both lists are stored as given, not copied.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the order list: one order fragment per tab, titles in the same order.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titles;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragmentList alone, so titles needs at least as many entries,
        // or getPageTitle throws for the last tabs.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
