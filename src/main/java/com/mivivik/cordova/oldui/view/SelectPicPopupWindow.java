package com.mivivik.cordova.oldui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivik.cordova.R;

/**
 * Bottom popup for picking a picture: a title, "take photo", "pick from album" and "cancel". The
 * three buttons (btn_take_photo, btn_pick_photo, cancel_addhead) report to the caller's listener,
 * which dismisses the popup itself.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int layoutId, String title) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) menuView.findViewById(R.id.btn_take_tv)).setText(title);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.cancel_addhead).setOnClickListener(itemsOnClick);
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
