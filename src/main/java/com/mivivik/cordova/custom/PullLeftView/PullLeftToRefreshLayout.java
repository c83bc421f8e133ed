/*
 * Lets a horizontal drag go on past the end of scrollable content: onInterceptTouchEvent watches
 * the gesture and takes it over once isPullLeft sees a leftward drag that no child can scroll,
 * after which onTouchEvent moves every child left and animates them back on release. startX,
 * startY and pulling are shared by both handlers and reset on each ACTION_DOWN. canScrollLeft
 * searches the whole child tree, so a scrollable view at any depth keeps the gesture with the
 * children.
 */
package com.mivivik.cordova.custom.PullLeftView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout that can be pulled to the left once its content can scroll no further that way (for
 * example a pager on its last page). The content follows the finger at half speed, up to 100dp,
 * and springs back when released.
 */
public class PullLeftToRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final int maxPull;
    private float startX;
    private float startY;
    private boolean pulling;

    public PullLeftToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullLeftToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 100dp in pixels, truncated: 262 at density 2.625.
        maxPull = (int) (100 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so a second finger's events match none of these cases
        // and are left to the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPullLeft(ev)) {
                    pulling = true;
                    // Returning true takes the rest of the gesture from the children: they get
                    // ACTION_CANCEL and the following events go to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pulling = false;
                // Claiming the DOWN is what makes later MOVE and UP events arrive here when no
                // child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && isPullLeft(ev)) {
                    pulling = true;
                }
                if (pulling) {
                    // Half the finger's travel, kept between 0 and maxPull: 120px left of startX
                    // gives a 60px shift, and moving back right past startX gives 0.
                    float pull = Math.max(0, Math.min(maxPull, (startX - ev.getX()) / 2));
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationX(-pull);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationX(0).setDuration(200).start();
                    }
                }
                return true;
        }
        return true;
    }

    private boolean isPullLeft(MotionEvent ev) {
        float dx = ev.getX() - startX;
        float dy = ev.getY() - startY;
        // Needs the leftward travel to pass touchSlop and to be more horizontal than vertical:
        // 20px left and 5px down passes when touchSlop is below 20, while 20px left and 30px down
        // does not.
        return dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !canScrollLeft(this);
    }

    /**
     * True while some view inside can still scroll its content towards the left.
     */
    private static boolean canScrollLeft(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // canScrollHorizontally(1) asks whether the content can still scroll to show more on
            // its right, which is what a finger moving left would do.
            if (child.canScrollHorizontally(1)) {
                return true;
            }
            // Recurses, so a pager nested inside other layouts is still found.
            if (child instanceof ViewGroup && canScrollLeft((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}
