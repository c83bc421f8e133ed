package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to an OnScrollViewChange listener.
 */
public class SquareScrollView extends ScrollView {

    private OnScrollViewChange onScrollViewChange;

    public SquareScrollView(Context context) {
        super(context);
    }

    public SquareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollViewChange onScrollViewChange) {
        this.onScrollViewChange = onScrollViewChange;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewChange != null) {
            onScrollViewChange.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollViewChange {
        /**
         * l and t are the new scroll offsets, oldl and oldt the previous ones.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
