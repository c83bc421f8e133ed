package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;

/**
 * Bottom popup with the share targets. Its buttons (btn_wx, btn_wxmom, btn_qq, btn_sina,
 * cancel_share) report to the caller's listener, which shares and dismisses the popup itself.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Context context, View.OnClickListener itemsOnClick, int layoutId) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(layoutId, null);
        menuView.findViewById(R.id.btn_wx).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_wxmom).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_qq).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_sina).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.cancel_share).setOnClickListener(itemsOnClick);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A touch outside the panel dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimBottom);
    }
}
