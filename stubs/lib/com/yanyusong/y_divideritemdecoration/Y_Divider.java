/**
 * Stand-in for Y_DividerItemDecoration's Y_Divider (not served on Maven Central): the lines to draw around
 * one item, made by Y_DividerBuilder. Widths and paddings are in dp.
 */
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {

    /** One side's line; null when the side has none. */
    static class SideLine {
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }

    final SideLine top;
    final SideLine right;
    final SideLine bottom;

    Y_Divider(SideLine top, SideLine right, SideLine bottom) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
