/*
 * Forwards each scroll change to one optional listener, then checks whether the viewport's bottom
 * has reached the first child's height.
 */
package com.mivivik.cordova.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mivivik.cordova.ui.ScrollViewListener;

/**
 * ScrollView that tells its ScrollViewListener about every scroll change, and calls scrollBottom
 * when a scroll reaches the end of the content.
 */
public class MyScrollview extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, the bottom check is skipped as well.
        if (scrollViewListener == null) {
            return;
        }
        scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        // For a 2000px child in a 600px-tall view, any y of 1400 or more counts as the bottom. The
        // y != oldy test skips changes where only x moved.
        if (getChildCount() > 0 && y != oldy && y + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            scrollViewListener.scrollBottom();
        }
    }
}
