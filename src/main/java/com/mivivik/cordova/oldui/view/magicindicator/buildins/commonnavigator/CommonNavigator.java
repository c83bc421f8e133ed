/*
 * setAdapter registers an observer and calls init. init builds the view tree: titleContainer, with
 * the indicator stacked above it in one FrameLayout, placed inside a HorizontalScrollView unless
 * adjust mode is on. After each layout, onLayout gives the titles' bounds to the indicator and
 * scrolls the selected title into view. The owner forwards pager events to onPageScrolled and
 * onPageSelected. setAdjustMode takes effect only at the next init, so call it before setAdapter.
 */
package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of titles from a CommonNavigatorAdapter with the adapter's indicator drawn over them. In
 * adjust mode the titles share the width equally; otherwise each takes its own width and the row
 * scrolls sideways, keeping the selected title in view.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    /**
     * Same order as titleContainer's children; the index is the page position.
     */
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    /**
     * Refilled on every layout, relative to titleContainer; the indicator fills the same holder,
     * so the coordinates match its own.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    /**
     * Null in adjust mode, which tells scrollToSelected there is nothing to scroll.
     */
    private HorizontalScrollView scrollView;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /**
     * Kept across rebuilds so the same page stays selected.
     */
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // notifyDataSetChanged on the adapter rebuilds all titles and the indicator.
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops triggering rebuilds of this navigator.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, leaving an empty title row.
        init();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * Builds the titles and the indicator again from the adapter, keeping the selected page.
     */
    private void init() {
        removeAllViews();
        // titleContainer is reused across rebuilds, and a view can have only one parent, so it
        // must leave the old holder first.
        if (titleContainer.getParent() != null) {
            ((ViewGroup) titleContainer.getParent()).removeView(titleContainer);
        }
        titleContainer.removeAllViews();
        titleViews.clear();
        indicator = null;

        FrameLayout holder = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the holder to the visible width when the titles together are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            titleViews.add(titleView);
            // Width 0 with weight 1 shares the width equally: 4 titles in 360px get 90px each.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The cast fails unless the adapter's title is a View.
            titleContainer.addView((View) titleView, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // An indicator that is not a View is kept and still hears scroll events, but is not
            // shown.
            holder.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // After the page count shrinks: index 5 with 3 titles becomes 2; with no titles it becomes
        // 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        selectTitles();
        if (indicator != null) {
            // Places the indicator on the selected page with no offset; it gets the title bounds
            // at the next layout.
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are read after the children are laid out, when their positions are known.
        super.onLayout(changed, left, top, right, bottom);
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onTitlesLaidOut(titleBounds);
        }
        // Title widths are known only after layout, so the row jumps to the selected title here
        // without animation.
        scrollToSelected(false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // position is the page left of the scroll; with position 1 and offset 0.3, title 1 hears
        // onLeave(0.3) and title 2 onEnter(0.3). The range checks skip the missing neighbour of
        // the last page.
        int count = titleViews.size();
        if (position >= 0 && position < count) {
            titleViews.get(position).onLeave(position, count, positionOffset);
        }
        if (position + 1 >= 0 && position + 1 < count) {
            titleViews.get(position + 1).onEnter(position + 1, count, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        // No range check here; an index with no title selects none and scrollToSelected returns
        // early.
        selectedIndex = position;
        selectTitles();
        scrollToSelected(true);
    }

    private void selectTitles() {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                titleViews.get(i).onSelected(i, count);
            } else {
                titleViews.get(i).onDeselected(i, count);
            }
        }
    }

    /**
     * Centres the selected title in the scrolling row, as far as the row can scroll.
     */
    private void scrollToSelected(boolean smooth) {
        if (scrollView == null || selectedIndex >= titleContainer.getChildCount()) {
            return;
        }
        View title = titleContainer.getChildAt(selectedIndex);
        // Centre of the title minus half the visible width: a title at 300 that is 100 wide in a
        // 360px view gives 170. HorizontalScrollView clamps this to its scroll range.
        int x = title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2;
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
