package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The timeline column of a logistics row: a dot with a line above it and a line below it. Either
 * line can be hidden (first and last rows). The dot of the current state (circleDef false) is
 * bigger and highlighted; the others are small and grey.
 */
public class VerticalLine extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean circleDef = true;
    private boolean topLineAvaiable = true;
    private boolean bottomLineAvaiable = true;

    public VerticalLine(Context context) {
        this(context, null);
    }

    public VerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setCircleDef(boolean circleDef) {
        this.circleDef = circleDef;
        invalidate();
    }

    public void setTopLineAvaiable(boolean topLineAvaiable) {
        this.topLineAvaiable = topLineAvaiable;
        invalidate();
    }

    public void setBottomLineAvaiable(boolean bottomLineAvaiable) {
        this.bottomLineAvaiable = bottomLineAvaiable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The dot sits 20dp from the top, level with the row's first text line.
        float cy = Math.min(20 * density, getHeight() / 2f);
        float radius = (circleDef ? 4 : 6) * density;
        if (topLineAvaiable) {
            canvas.drawLine(cx, 0, cx, cy, linePaint);
        }
        if (bottomLineAvaiable) {
            canvas.drawLine(cx, cy, cx, getHeight(), linePaint);
        }
        circlePaint.setColor(circleDef ? Color.parseColor("#BBBBBB") : Color.parseColor("#FF4900"));
        canvas.drawCircle(cx, cy, radius, circlePaint);
    }
}
