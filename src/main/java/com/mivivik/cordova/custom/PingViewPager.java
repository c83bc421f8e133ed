/*
 * ViewPager that absorbs exceptions thrown by its base touch handling and declines to treat nested
 * ViewPagers as scrollable. Both touch overrides fall back to false when the base call throws, so
 * the event counts as neither intercepted nor handled.
 */
package com.mivivik.cordova.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PingViewPager extends ViewPager {
    public PingViewPager(Context context) {
        super(context);
    }
    public PingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An exception from the base method is dropped without logging, and the event is reported
        // as not intercepted.
        boolean flag = false;
        try{
            flag = super.onInterceptTouchEvent(ev);
        }catch (Exception e){
        }
        return flag;
    }



    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        boolean flag = false;
        try{
            // On an exception the stack trace is printed and false is returned, so the event
            // counts as unhandled.
            flag = super.onTouchEvent(arg0);
        }catch(Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 解决子viewpager，父viewpager滑动问题。
     */
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {

        // A ViewPager passed in is reported as unable to scroll, so the base check does not hand
        // the drag to it; other views keep the default check.
        if (view instanceof ViewPager) {
            return false;
        }

        return super.canScroll(view, checkV, dx, x, y);

    }

}
