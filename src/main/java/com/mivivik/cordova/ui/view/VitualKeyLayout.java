package com.mivivik.cordova.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the product detail screen (title bar over the scrolling content, bottom bar).
 * The window keeps it above the on-screen navigation keys.
 */
public class VitualKeyLayout extends RelativeLayout {

    public VitualKeyLayout(Context context) {
        super(context);
    }

    public VitualKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
