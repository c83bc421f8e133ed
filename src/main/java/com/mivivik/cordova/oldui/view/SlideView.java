/*
 * Lays the children out in one row and moves the view's own scroll offset rather than the children
 * to uncover the menu. onInterceptTouchEvent and onTouchEvent share startX, startY, lastX and
 * dragging. Whichever of them first sees a horizontal move past the touch slop starts the drag.
 * From then on each move shifts scrollX by the finger's delta, kept between 0 and menuWidth. On
 * release, smoothScrollTo starts the Scroller, and computeScroll applies its position frame by
 * frame until it finishes.
 */
package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row that slides left to uncover a menu (for example a delete button). The first child is
 * the row content and fills the width; the children after it are the menu, laid out to its right.
 * Dragging the row left by more than half the menu width opens it, otherwise it slides back.
 * OnSlideListener hears 1 when a drag starts, 2 when the row slides open and 0 when it slides
 * closed.
 */
public class SlideView extends ViewGroup {

    private static final int SLIDE_STATUS_OFF = 0;
    private static final int SLIDE_STATUS_START_SCROLL = 1;
    private static final int SLIDE_STATUS_ON = 2;

    /**
     * Runs only the settle animation after a release or shrink(); a finger drag moves the row
     * directly with scrollTo.
     */
    private final Scroller scroller;
    /**
     * Distance in pixels a finger must move sideways before the gesture counts as a drag.
     */
    private final int touchSlop;
    private OnSlideListener onSlideListener;
    /**
     * Sum of the measured widths of the visible menu children, recomputed on every measure; it is
     * the largest scrollX, i.e. the row fully open.
     */
    private int menuWidth;
    /**
     * Down position, used by isHorizontalDrag to measure how far the finger has gone.
     */
    private float startX;
    private float startY;
    /**
     * Finger x at the previous event, so each move scrolls only by the distance since then.
     */
    private float lastX;
    private boolean dragging;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Slides the row back closed.
     */
    public void shrink() {
        // A row already closed gets no animation and no listener call.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Closes the row at once, without sliding.
     */
    void closeNow() {
        // Stopping the Scroller first keeps a running animation from moving the row away again on
        // the next computeScroll; no listener call is made here.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the full offered width whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to exactly the row width; its height follows its own layout
            // params within the parent's limit.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        // A fixed height from the parent overrides the content's measured height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int lpWidth = menu.getLayoutParams().width;
            // A positive layout width is used exactly; MATCH_PARENT, WRAP_CONTENT or 0 give at
            // most the row width. Two 80px buttons give menuWidth 160.
            int widthSpec = lpWidth > 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // Menu children are stretched to the row height.
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children sit side by side from x 0, so the menu starts at the row's width, off
            // screen until scrollX grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here as well because a child that handles it keeps it from
                // reaching onTouchEvent.
                startX = ev.getX();
                startY = ev.getY();
                lastX = startX;
                dragging = false;
                if (!scroller.isFinished()) {
                    // A finger landing during a settle stops it, so the drag continues from the
                    // current offset.
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag();
                    // Returning true takes the rest of the gesture from the child; later events go
                    // to onTouchEvent with dragging already set.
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
                lastX = startX;
                dragging = false;
                // Passing the down to the default handling keeps the row's pressed state and
                // click; returning true keeps the gesture coming here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The !dragging check makes startDrag and the cancel happen once per gesture.
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                    // The row's own press (and click) is called off once it is being dragged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // A finger moving left makes lastX - x positive and opens the row. With
                    // scrollX 50, lastX 300 and x 280 the new offset is 70, then clamped to
                    // 0..menuWidth.
                    int scrollX = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, menuWidth)), 0);
                } else {
                    super.onTouchEvent(ev);
                }
                // lastX also advances before the drag starts, so the distance inside the slop is
                // never applied to the scroll.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The half-way rule: with menuWidth 160, scrollX 81 opens to 160 and scrollX
                    // 80 closes to 0.
                    smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - startX);
        float dy = Math.abs(ev.getY() - startY);
        // Both tests are strict, and a mostly vertical move never counts, so the parent list can
        // still scroll.
        return dx > touchSlop && dx > dy;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Keeps the parent, such as a list, from taking the gesture back once the row is
            // dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The duration is 2 ms per pixel, so sliding 160px takes 320 ms; invalidate makes the
        // framework call computeScroll.
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 2);
        invalidate();
        if (onSlideListener != null) {
            // The listener hears the destination at the start of the slide, not when it ends.
            onSlideListener.onSlide(this, destX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; postInvalidate asks for the next
        // frame, which calls computeScroll again until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        /**
         * status: 1 a drag started, 2 the row slides open, 0 it slides closed.
         */
        void onSlide(View view, int status);
    }
}
