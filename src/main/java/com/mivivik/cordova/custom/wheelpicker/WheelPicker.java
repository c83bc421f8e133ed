/*
 * Every part of the wheel reads one value, scrollOffsetY. Touch moves change it directly, the
 * Scroller animates it after the finger lifts, and computeScroll copies the Scroller's value into
 * it on each frame. When an animation ends, settle turns the offset into an index and updates
 * currentItemPosition. setData, setSelectedItemPosition and setItemTextSize go the other way and
 * set the offset from the index, so the two stay aligned. Row height comes from the text size, so
 * the measured height, maxOffset and the offset all change when the text size changes.
 */
package com.mivivik.cordova.custom.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of address names. Five rows show; the middle one, between two lines, is the
 * selected item. Dragging or flinging turns the wheel, which then settles on the nearest item and
 * reports it to the OnItemSelectedListener when the selection changed. setSelectedItemPosition
 * turns it without a report.
 */
public class WheelPicker extends View {

    /**
     * The measured height holds five rows, but onDraw paints the middle row plus three on each
     * side, so rows sliding in at the edges are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Never null: setData swaps a null list for an empty one, so the other methods use data
     * without checking.
     */
    private List<AddrBean> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Changed only by setData and setSelectedItemPosition (clamped into range) and by settle at
     * the end of an animation.
     */
    private int currentItemPosition;
    /**
     * How far the wheel is turned, in pixels: item n is in the middle at n * itemHeight.
     */
    private int scrollOffsetY;
    /**
     * Y of the previous touch event. Each move adds lastY minus the new Y to the offset, so moving
     * the finger up shows later items.
     */
    private float lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default is 16sp, so a row is 2.2 times that. At a scaled density of 3 the text is
        // 48px and a row is 105px.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setData(List<AddrBean> data) {
        this.data = data == null ? new ArrayList<AddrBean>() : data;
        // On an empty list this gives position 0.
        if (currentItemPosition >= this.data.size()) {
            currentItemPosition = Math.max(0, this.data.size() - 1);
        }
        // Stops any running fling or snap so that computeScroll does not write an old Scroller
        // position over the new offset.
        scroller.forceFinished(true);
        scrollOffsetY = currentItemPosition * itemHeight();
        // The width depends on the longest name, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            return;
        }
        // Clamped into the list. For example, position 10 with 4 items becomes 3, and -2 becomes
        // 0.
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        scrollOffsetY = currentItemPosition * itemHeight();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setItemTextSize(int size) {
        // The value is used as pixels as given, unlike the 16sp default set in the constructor.
        textPaint.setTextSize(size);
        // The row height changes with the text size, so the offset is rebuilt to keep the same
        // item in the middle.
        scrollOffsetY = currentItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int itemHeight() {
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    private int maxOffset() {
        // This is the offset that puts the last item in the middle. On an empty list max turns
        // -itemHeight into 0.
        return Math.max(0, (data.size() - 1) * itemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (AddrBean bean : data) {
            // String.valueOf makes a null name measure, and draw, as "null".
            maxTextWidth = Math.max(maxTextWidth, (int) textPaint.measureText(String.valueOf(bean.getAddrName())));
        }
        int width = resolveSize(maxTextWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(VISIBLE_ITEMS * itemHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines sit half a row above and below the centre and frame the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // This is the item nearest the centre. For example, offset 250 with 105px rows gives 2.38,
        // which rounds to 2.
        int middle = Math.round((float) scrollOffsetY / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Item i is at centerY exactly when the offset is i * itemHeight.
            float y = centerY + i * itemHeight - scrollOffsetY;
            // The row in the middle is dark, the others fade to grey with their distance.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * 2.5f));
            // The grey runs from 0x2A in the centre to 0xBB at 2.5 rows away or more. One row
            // away, distance is 0.4 and grey is 42 + 145 * 0.4 = 100.
            int grey = (int) (0x2A + (0xBB - 0x2A) * distance);
            textPaint.setColor(Color.rgb(grey, grey, grey));
            canvas.drawText(String.valueOf(data.get(i).getAddrName()), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained on the first event of a gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touching stops a running animation where it is. The Scroller is then already
                // finished, so computeScroll does not settle that interrupted animation.
                scroller.forceFinished(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped so that a drag cannot move past the first or the last item.
                scrollOffsetY = clamp(scrollOffsetY + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int itemHeight = itemHeight();
                // Only a fast release flings. A cancel, or a slow release, snaps to the nearest
                // row instead.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because the offset grows as the finger moves up,
                    // which gives a negative Y velocity.
                    scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                    // The fling ends on a whole item.
                    scroller.setFinalY(clamp(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight));
                } else {
                    int target = clamp(Math.round((float) scrollOffsetY / itemHeight) * itemHeight);
                    // This snap always lasts 250 ms, even when target equals the current offset.
                    scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 250);
                }
                // Redrawing calls computeScroll, which drives the animation frame by frame.
                invalidate();
                return true;
        }
        // Every other action is also consumed, so the view keeps the whole gesture.
        return true;
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    @Override
    public void computeScroll() {
        // This returns true on each animation step, including the last one, where isFinished
        // becomes true. settle therefore runs once per finished fling or snap.
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            }
            // Asks for the next frame while the Scroller is still producing positions.
            postInvalidate();
        }
    }

    private void settle() {
        if (data.isEmpty()) {
            return;
        }
        // For example, offset 210 with 105px rows gives position 2, which is then clamped into the
        // list.
        int position = Math.max(0, Math.min(Math.round((float) scrollOffsetY / itemHeight()), data.size() - 1));
        // The listener hears only about real changes. setSelectedItemPosition sets the position
        // directly, so it never triggers this call.
        if (position != currentItemPosition) {
            currentItemPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    public interface OnItemSelectedListener {
        /**
         * data is the AddrBean at position, passed as Object.
         */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
