/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is not served on Maven Central): a
 * vertical layout of a start label, the refreshable view and an end label. Dragging down (past 60dp) while the
 * view is at its top calls onPullDownToRefresh, dragging up while it is at its end calls onPullUpToRefresh; the
 * label at that end shows the pull / release / refreshing text until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends can be pulled; both is the only mode the app uses. */
    public enum Mode {
        /**
         * Only BOTH exists in this stub, unlike Android-PullToRefresh, whose Mode also has values
         * such as DISABLED, PULL_FROM_START and PULL_FROM_END.
         */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The texts of one end. */
    static class Label {
        CharSequence pull = "Pull to refresh";
        CharSequence release = "Release to refresh";
        CharSequence refreshing = "Loading...";
        final TextView view;

        Label(TextView view) {
            this.view = view;
        }
    }

    protected final T refreshableView;
    private final Label startLabel;
    private final Label endLabel;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
        startLabel = new Label(newLabelView(context));
        endLabel = new Label(newLabelView(context));
        refreshableView = createRefreshableView(context, attrs);
        addView(startLabel.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(endLabel.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabelView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * The mode is ignored in this stub, so both ends stay pullable; in Android-PullToRefresh the
     * mode decides which ends can be pulled.
     */
    public void setMode(Mode mode) {
        // BOTH: both ends can always be pulled
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && includeEnd) {
            return new LoadingLayoutProxy(startLabel, endLabel);
        }
        // With both flags false this stub still returns a proxy for the end label, unlike
        // Android-PullToRefresh, whose proxy then changes no label.
        return includeStart ? new LoadingLayoutProxy(startLabel) : new LoadingLayoutProxy(endLabel);
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLabel.view.setVisibility(GONE);
        endLabel.view.setVisibility(GONE);
    }

    private Label pulledLabel() {
        return pullDirection > 0 ? startLabel : endLabel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
                    pullDirection = -1;
                }
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    onInterceptTouchEvent(ev);
                }
                if (pullDirection != 0) {
                    Label label = pulledLabel();
                    label.view.setVisibility(VISIBLE);
                    label.view.setText(Math.abs(ev.getY() - downY) >= triggerDistance ? label.release : label.pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection == 0) {
                    return true;
                }
                Label label = pulledLabel();
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(ev.getY() - downY) >= triggerDistance;
                if (!far) {
                    label.view.setVisibility(GONE);
                } else {
                    refreshing = true;
                    label.view.setText(label.refreshing);
                    if (onRefreshListener2 != null) {
                        if (pullDirection > 0) {
                            onRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            onRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                }
                pullDirection = 0;
                return true;
        }
        return false;
    }
}
