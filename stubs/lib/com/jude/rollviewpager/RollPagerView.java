/**
 * Stand-in for RollViewPager's RollPagerView (not served on Maven Central): a ViewPager showing a
 * LoopPagerAdapter's pages, turning to the next page every play delay ms while attached to a window (when there
 * is more than one page), with a hint view (dots) at the bottom centre following the page shown.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private ColorPointHintView hintView;
    private int playDelay;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, playDelay);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * RollViewPager's RollPagerView reads its own XML attributes, such as the play delay and hint
     * gravity, from attrs. This stub passes attrs only to FrameLayout, so those values set in a
     * layout file have no effect here, and only setPlayDelay and setHintView set them.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && adapter.getRealCount() > 0) {
                    hintView.setCurrent(position % adapter.getRealCount());
                }
            }
        });
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        restartPlay();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(hintView, lp);
        if (adapter != null) {
            hintView.initView(adapter.getRealCount());
        }
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        onDataSetChanged();
    }

    /** Called by LoopPagerAdapter.notifyDataSetChanged: back to the first page, in the middle of the loop. */
    public void onDataSetChanged() {
        if (adapter == null) {
            return;
        }
        int realCount = adapter.getRealCount();
        viewPager.setCurrentItem(realCount > 1 ? adapter.getCount() / 2 / realCount * realCount : 0, false);
        if (hintView != null) {
            hintView.initView(realCount);
        }
        restartPlay();
    }

    private void restartPlay() {
        removeCallbacks(turnPage);
        if (playDelay > 0 && adapter != null && getWindowToken() != null) {
            postDelayed(turnPage, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
