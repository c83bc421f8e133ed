/*
 * Adds a text header above the rows, hides it with a negative top padding, and reveals it while
 * the list is at its first row and the finger drags down. Four states, DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, decide what lifting the finger does. The owner must keep
 * setFirstItemIndex current and must call onRefreshComplete when its refresh work ends, because no
 * touch event leaves REFRESHING.
 */
package com.mivivik.cordova.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header. While the first row is at the top
 * (setFirstItemIndex(0)), pulling down uncovers the header; releasing once it is fully uncovered
 * shows "正在刷新..." and calls OnRefreshListener.onRefresh(), releasing earlier hides it again.
 */
public class DownPullRefreshListView extends ListView {

    /**
     * Gesture states; only ACTION_UP/CANCEL and onRefreshComplete move the state back from a pull.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private TextView headerView;
    private int headerPadding;
    private int headerHeight;
    private int state = DONE;
    /**
     * recording is true while a drag that began with the list at its first row is being tracked;
     * startY is where that drag began.
     */
    private boolean recording;
    private float startY;
    private int firstItemIndex;
    private OnRefreshListener onRefreshListener;

    public DownPullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public DownPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerPadding = (int) (15 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.parseColor("#878787"));
        headerView.setText("下拉刷新");
        headerView.setPadding(0, headerPadding, 0, headerPadding);
        // The header is measured before it is attached so headerHeight is known for the padding
        // math; UNSPECIFIED specs give its natural height including both paddings.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // Set before addHeaderView so the header starts fully hidden.
        setHeaderPull(0);
        // The false flag keeps the header from being selectable as a row.
        addHeaderView(headerView, null, false);
    }

    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Hides the header again once the refresh has finished, so later pulls work.
     */
    public void onRefreshComplete() {
        state = DONE;
        headerView.setText("下拉刷新");
        setHeaderPull(0);
    }

    /**
     * Uncovers pull pixels of the header (0 hides it, headerHeight shows all of it).
     */
    private void setHeaderPull(int pull) {
        // Top padding is headerPadding - headerHeight + pull: with headerPadding 30 and
        // headerHeight 80, pull 0 gives -50, which collapses the view to zero height, and pull 80
        // gives 30, the normal padding.
        headerView.setPadding(0, headerPadding - headerHeight + pull, 0, headerPadding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstItemIndex == 0) {
                    recording = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag can also begin mid-gesture, when the list reaches its first row after the
                // finger went down.
                if (!recording && firstItemIndex == 0) {
                    recording = true;
                    startY = ev.getY();
                }
                if (recording && state != REFRESHING) {
                    // The header follows the finger at half speed.
                    int pull = (int) ((ev.getY() - startY) / 2);
                    // Moving back above startY changes nothing, so the header and state stay as
                    // the last positive pull left them.
                    if (pull > 0) {
                        setHeaderPull(pull);
                        if (pull >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
                            headerView.setText("松开刷新");
                        } else {
                            state = PULL_TO_REFRESH;
                            headerView.setText("下拉刷新");
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In REFRESHING the header stays fully shown, and an up in DONE does nothing.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    setHeaderPull(headerHeight);
                    headerView.setText("正在刷新...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    setHeaderPull(0);
                }
                recording = false;
                break;
        }
        // Passing every event on to ListView keeps normal scrolling and clicks working alongside
        // the pull.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
