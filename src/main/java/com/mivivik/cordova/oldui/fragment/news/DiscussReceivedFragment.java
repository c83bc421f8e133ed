/*
 * Fragment that plugs into BaseFragment by returning the news layout resource from setLayout.
 * Every other hook has an empty body: click handling, view setup, the private data, listener and
 * network helpers, and the swipe-refresh callback. The screen therefore shows only the inflated
 * layout.
 */
package com.mivivik.cordova.oldui.fragment.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;

public class DiscussReceivedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_news;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    private void setViewListener() {
    }

    /**
     * 数据加载
     */
    private void loadData() {


    }

    private void netData() {
    }

    private void netReport(int position) {
    }

    @Override
    public void onRefresh() {

    }
}
