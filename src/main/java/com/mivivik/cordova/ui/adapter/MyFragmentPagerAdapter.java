/*
 * Serves a fixed list of fragments to a ViewPager and a title for each from a parallel array. The
 * page count comes from the list alone, so titles needs at least as many entries or getPageTitle
 * throws an index error.
 */
package com.mivivik.cordova.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页的Fragment适配器：每页一个Fragment，标题给TabLayout显示
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] titles) {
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
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
