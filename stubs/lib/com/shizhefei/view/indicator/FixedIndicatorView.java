/**
 * Stand-in for shizhefei ViewPagerIndicator's FixedIndicatorView (not served on Maven Central): a horizontal
 * LinearLayout of the adapter's tab views. Split method 0 gives every tab the same width, 1 shares the spare
 * width out over tabs sized to their content, 2 keeps each tab's own width (match_parent tabs share the rest).
 * The current tab is selected; a tap tells the listener (the IndicatorViewPager turns the pager to it), or
 * with none selects the tab; the scroll bar is drawn at the bottom under the current tab, sliding with the pager.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private ColorBar scrollBar;
    private int splitMethod;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;
    private final Paint barPaint = new Paint();

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            applySplit(getChildAt(i));
        }
        requestLayout();
    }

    private void applySplit(View tab) {
        ViewGroup.LayoutParams params = tab.getLayoutParams();
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(params == null ? LayoutParams.WRAP_CONTENT : params.width, LayoutParams.MATCH_PARENT);
        if (splitMethod == 0) {
            lp.width = 0;
            lp.weight = 1;
        } else if (splitMethod == 1) {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.weight = 1;
        } else if (lp.width == LayoutParams.MATCH_PARENT) {
            lp.width = 0;
            lp.weight = 1;
        }
        tab.setLayoutParams(lp);
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(position, currentItem);
                    } else {
                        setCurrentItem(position, true);
                    }
                }
            });
            addView(tab);
            applySplit(tab);
        }
        if (currentItem >= getChildCount()) {
            currentItem = 0;
        }
        setCurrentItem(currentItem, false);
    }

    @Override
    public View getItemView(int item) {
        return getChildAt(item);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        onPageScrolled(item, 0, 0);
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        invalidate();
    }

    /** Centre x of the bar (between the current and the next tab while the pager moves). */
    float barCenterX() {
        View cur = getChildAt(scrollPosition);
        View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : cur;
        float curCenter = (cur.getLeft() + cur.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        return curCenter + (nextCenter - curCenter) * scrollOffset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) {
            return;
        }
        View cur = getChildAt(scrollPosition);
        View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : cur;
        int tabWidth = (int) (cur.getWidth() + (next.getWidth() - cur.getWidth()) * scrollOffset);
        float half = scrollBar.getWidth(tabWidth) / 2f;
        float center = barCenterX();
        barPaint.setColor(scrollBar.getColor());
        canvas.drawRect(center - half, getHeight() - scrollBar.getHeight(getHeight()), center + half, getHeight(), barPaint);
    }
}
