/**
 * Stand-in for shizhefei ViewPagerIndicator's Indicator (not served on Maven Central): a row of tab views made
 * by an IndicatorAdapter, one of them current (selected), with a ColorBar drawn under it that follows the pager.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public interface Indicator {

    /** Makes the tab views. */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    /** Told when the user taps a tab. */
    interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }

    IndicatorAdapter getIndicatorAdapter();

    View getItemView(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setScrollBar(ColorBar scrollBar);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
