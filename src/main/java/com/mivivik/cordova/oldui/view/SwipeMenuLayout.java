package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe-to-reveal list row (see SlideView: first child the content, the others the menu on its
 * right) that the delete handlers close at once with quickClose().
 */
public class SwipeMenuLayout extends SlideView {

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void quickClose() {
        closeNow();
    }
}
