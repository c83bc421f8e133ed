package com.mivivik.cordova.custom.badgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A badge (dot or count) drawn over a corner of another view. bind(target) shows it over the
 * target, placed by the badge gravity and inset by the space; unbind() takes it away. Sizes and
 * spaces are in dp, the text size in sp. Shape 1 is a circle, any other shape a rounded box.
 * The badge is drawn in the overlay of the target's parent, so the layout is left as it is.
 */
public class BadgeView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float scaledDensity;
    private int shape = 1;
    private int widthDp = 8;
    private int heightDp = 8;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private int spaceX;
    private int spaceY;
    private String badgeCount = "";
    private View target;
    private ViewGroup targetParent;

    private final OnLayoutChangeListener targetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            place();
        }
    };

    public BadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * scaledDensity);
    }

    public BadgeView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }

    public BadgeView setWidthAndHeight(int width, int height) {
        this.widthDp = width;
        this.heightDp = height;
        place();
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setTextSize(int sp) {
        textPaint.setTextSize(sp * scaledDensity);
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    public BadgeView setSpace(int x, int y) {
        this.spaceX = x;
        this.spaceY = y;
        place();
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        return setBadgeCount(String.valueOf(count));
    }

    public BadgeView setBadgeCount(String count) {
        this.badgeCount = count == null ? "" : count;
        invalidate();
        return this;
    }

    /**
     * Shows the badge over target. A badge already bound elsewhere moves to target.
     */
    public void bind(View target) {
        unbind();
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        this.target = target;
        targetParent = (ViewGroup) target.getParent();
        // a parent that skips its own drawing skips its overlay too when drawn in software
        targetParent.setWillNotDraw(false);
        targetParent.getOverlay().add(this);
        target.addOnLayoutChangeListener(targetLayoutListener);
        place();
    }

    public void unbind() {
        if (target != null) {
            target.removeOnLayoutChangeListener(targetLayoutListener);
            targetParent.getOverlay().remove(this);
            target = null;
            targetParent = null;
        }
    }

    public boolean isBind() {
        return target != null;
    }

    /**
     * Lays the badge out over the target's corner, in the coordinates of the target's parent.
     */
    private void place() {
        if (target == null) {
            return;
        }
        int width = (int) (widthDp * density + 0.5f);
        int height = (int) (heightDp * density + 0.5f);
        Rect container = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        Rect out = new Rect();
        Gravity.apply(gravity, width, height, container, (int) (spaceX * density), (int) (spaceY * density), out);
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(out.left, out.top, out.right, out.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (shape == 1) {
            canvas.drawOval(bounds, backgroundPaint);
        } else {
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
        if (badgeCount.length() > 0 && shape != 1) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText(badgeCount, getWidth() / 2f, baseline, textPaint);
        }
    }
}
