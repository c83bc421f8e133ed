/**
 * Stand-in for shizhefei ViewPagerIndicator's TextWidthColorBar (not served on Maven Central): a ColorBar as
 * wide as the text of the current tab (a TextView), blending to the next tab's text width while the pager moves.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class TextWidthColorBar extends ColorBar {

    private final Indicator indicator;
    private int position;
    private float positionOffset;

    public TextWidthColorBar(Context context, Indicator indicator, int color, int height) {
        super(context, color, height);
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public int getWidth(int tabWidth) {
        int current = textWidth(indicator.getItemView(position), tabWidth);
        int next = textWidth(indicator.getItemView(position + 1), current);
        return (int) (current + (next - current) * positionOffset);
    }

    private int textWidth(View tab, int otherwise) {
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;
            return (int) textView.getPaint().measureText(textView.getText().toString());
        }
        return otherwise;
    }
}
