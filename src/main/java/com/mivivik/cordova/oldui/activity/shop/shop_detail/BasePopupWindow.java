/*
 * Abstract base for popups: the constructor inflates the layout from getLayoutId(), makes it the
 * content, sizes it to wrap content, and lets it take focus and close on outside touches.
 * showPopupWindow toggles it: it asks the subclass to show the popup through preparShowPw, or
 * dismisses it if it is already showing.
 */
package com.mivivik.cordova.oldui.activity.shop.shop_detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;

public abstract class BasePopupWindow extends PopupWindow {
    public Context context;
    public View convertView;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(getLayoutId(), null);
        setContentView(convertView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        update();
        // A colour value of 0 is fully transparent. A non-null background is what lets outside
        // touches dismiss the popup on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    /**
     * Showing is left to preparShowPw, so the subclass chooses the anchor and position.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            preparShowPw(parent);
        } else {
            dismiss();
        }
    }

    public abstract void preparShowPw(View parent);

    /**
     * This is called from the base constructor before subclass fields are set, so it must not
     * depend on them.
     */
    public abstract int getLayoutId();
}
