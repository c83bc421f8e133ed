/*
 * The navigator hands in the title bounds after layout and the pager position on each scroll; both
 * only invalidate. onDraw then blends the current title's span into the next title's span by
 * positionOffset, so the line slides and resizes between them.
 */
package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected title that slides along while the pager scrolls. With mode 2 the line
 * is lineWidth wide and centred under the title; with any other mode it spans the title. It sits
 * yOffset above the bottom edge.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> titleBounds = new ArrayList<>();
    /**
     * Default 0, so the line spans the whole title unless mode 2 is set.
     */
    private int mode;
    private float lineWidth;
    /**
     * Default 3dp.
     */
    private float lineHeight;
    private float yOffset;
    /**
     * Until set, the paint keeps Paint's default colour, black.
     */
    private int[] colors;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /**
     * The line takes the colour of the page it is at, cycling through the colours given.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onTitlesLaidOut(List<Rect> bounds) {
        titleBounds.clear();
        titleBounds.addAll(bounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until the first layout has given title bounds.
        if (titleBounds.isEmpty() || position < 0) {
            return;
        }
        // On the last page both indices clamp to the last title, so the line stays still: with 3
        // titles and position 2 both are index 2.
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mode == 2) {
            currentLeft = current.exactCenterX() - lineWidth / 2;
            currentRight = current.exactCenterX() + lineWidth / 2;
            nextLeft = next.exactCenterX() - lineWidth / 2;
            nextRight = next.exactCenterX() + lineWidth / 2;
        } else {
            currentLeft = current.left;
            currentRight = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        }
        // With current left 0, next left 100 and offset 0.25, the left edge is at 25.
        float left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        float right = currentRight + (nextRight - currentRight) * positionOffset;
        // The line's bottom is yOffset above the view's bottom, and it extends lineHeight upward.
        float bottom = getHeight() - yOffset;
        if (colors != null && colors.length > 0) {
            // The colour follows position only, so it switches as the page changes, not gradually:
            // 2 colours and position 3 give colors[1].
            paint.setColor(colors[position % colors.length]);
        }
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
