package com.mivivik.cordova.oldui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the older screens: onCreate calls setContentLayout() (which sets the content view) and
 * then initView(). The activity is the click listener of its views; clicks go to onClickEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        initView();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    protected abstract void setContentLayout();

    protected abstract void initView();

    protected abstract void onClickEvent(View v);
}
