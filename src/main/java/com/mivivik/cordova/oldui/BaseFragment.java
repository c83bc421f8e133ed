package com.mivivik.cordova.oldui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the older fragments: the view is inflated from setLayout() and handed to initView.
 * The fragment is the click listener of its views; clicks go to onClickEvent.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    protected abstract int setLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void onClickEvent(View v);
}
