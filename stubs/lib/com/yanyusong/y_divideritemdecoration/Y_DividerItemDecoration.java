/**
 * Stand-in for Y_DividerItemDecoration (not served on Maven Central): a RecyclerView item decoration that
 * asks getDivider(position) for each item (null: no lines), leaves room for its lines and draws them.
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_Divider.SideLine line) {
        return line == null ? 0 : Dp2Px.convert(context, line.widthDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The left offset is always 0, because this stub has no left side line. The library's
        // builder and divider also take one.
        outRect.set(0, px(divider.top), px(divider.right), px(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
            if (divider == null) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            int rightWidth = px(divider.right);
            if (divider.top != null) {
                draw(c, divider.top, left + Dp2Px.convert(context, divider.top.startPaddingDp), top - px(divider.top),
                        right + rightWidth - Dp2Px.convert(context, divider.top.endPaddingDp), top);
            }
            if (divider.bottom != null) {
                draw(c, divider.bottom, left + Dp2Px.convert(context, divider.bottom.startPaddingDp), bottom,
                        right + rightWidth - Dp2Px.convert(context, divider.bottom.endPaddingDp), bottom + px(divider.bottom));
            }
            if (divider.right != null) {
                draw(c, divider.right, right, top + Dp2Px.convert(context, divider.right.startPaddingDp),
                        right + rightWidth, bottom - Dp2Px.convert(context, divider.right.endPaddingDp));
            }
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int top, int right, int bottom) {
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
