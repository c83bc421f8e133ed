/*
 * Shows only the message layout; initView, onClickEvent and the two private helpers are empty, so
 * no listeners or data are attached.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;

/**
 * 消息
 */
public class NewsActivity extends BaseActivity{
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_news);
    }

    @Override
    protected void initView() {
    }


    private void initData() {

    }

    private void setViewListener() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
