/*
 * Base for popups that inflate a subclass-chosen layout and toggle when asked to show. The
 * constructor calls the abstract getLayoutId and inflates it into convertView. It then makes the
 * window wrap its content, take focus and close on outside touches over a transparent background.
 * showPopupWindow either hands off to preparShowPw or dismisses.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;

public abstract class BasePopupWindow extends PopupWindow {
    public Activity context;

    public BasePopupWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)

                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // getLayoutId runs inside this super constructor, before subclass fields are initialized,
        // so it must return a value that needs no subclass state.
        convertView = inflater.inflate(getLayoutId(), null);

        setContentView(convertView);
// wrap_content
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.timepopwindow_anim_style);

// 刷新状态

        this.update();

// 实例化一个ColorDrawable颜色为透明

        ColorDrawable dw = new ColorDrawable(0);
// 设置弹出窗体的背景

        this.setBackgroundDrawable(dw);

    }

    public View convertView;

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {

            preparShowPw(parent);

        } else {

            this.dismiss();
        }
    }

    /**
     * 在指定位置显示弹出框
     */
    public abstract void preparShowPw(View parent);

    /**
     * 布局
     */
    public abstract int getLayoutId();
}
