/*
 * A centred single line with 10dp of padding at each side. CommonNavigator calls onSelected or
 * onDeselected to set the colour. onEnter and onLeave do nothing here, so the colour changes only
 * on selection unless a subclass overrides them.
 */
package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text title: normalColor while another page is selected, selectedColor while its own page is.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Package-private so subclasses in this package can read them; both are 0 until set. A new
     * colour shows only at the next onSelected or onDeselected.
     */
    int normalColor;
    int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // Truncated, not rounded: 10dp at density 1.5 gives 15px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Right edge of the centred text, in the coordinates of this view's parent.
     */
    public int getContentRight() {
        Paint paint = getPaint();
        float textWidth = paint.measureText(getText().toString());
        // Assumes the text is centred in the full width: left 100, width 120 and text width 60
        // give 100 + 90 = 190.
        return getLeft() + (int) ((getWidth() + textWidth) / 2);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }
}
