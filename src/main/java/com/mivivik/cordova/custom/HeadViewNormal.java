/*
 * Builds a title bar in code: init runs from both constructors and adds a left icon, a centred
 * one-line title and a horizontal group of three icons pinned to the right edge. Every icon starts
 * GONE and becomes visible only when one of the set methods gives it an image; nothing in this
 * class hides it again. The getters hand out the views themselves, so callers can add click
 * listeners or change them further.
 */
package com.mivivik.cordova.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a left icon (usually back), a centred title and up to three icons at the right end
 * (from the right: right, rightNext, rightThree). An icon shows once its image is set.
 */
public class HeadViewNormal extends FrameLayout {

    private ImageView leftView;
    private TextView middleTextView;
    private ImageView rightView;
    private ImageView rightNextView;
    private ImageView rightThreeView;

    public HeadViewNormal(Context context) {
        super(context);
        init();
    }

    public HeadViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 44dp per icon slot, also the bar's minimum height; at density 2.0 that is 88 pixels.
        int iconSize = dp(44);
        setMinimumHeight(iconSize);

        leftView = newIcon();
        addView(leftView, new LayoutParams(iconSize, iconSize, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        middleTextView = new TextView(getContext());
        middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTextView.setTextColor(Color.parseColor("#2A2A2A"));
        middleTextView.setMaxLines(1);
        middleTextView.setEllipsize(TextUtils.TruncateAt.END);
        middleTextView.setGravity(Gravity.CENTER);
        // With iconSize at 44dp the margins are 88dp per side, so the title gets the bar's width
        // less 176dp before it is cut with an ellipsis.
        LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Keeps the title clear of the icons on both sides.
        middleParams.leftMargin = iconSize * 2;
        middleParams.rightMargin = iconSize * 2;
        addView(middleTextView, middleParams);

        LinearLayout rightGroup = new LinearLayout(getContext());
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Added in the order rightThree, rightNext, right, so rightView sits at the far right; a
        // GONE icon takes no space, so the shown ones close up towards the right edge.
        rightThreeView = newIcon();
        rightNextView = newIcon();
        rightView = newIcon();
        rightGroup.addView(rightThreeView, new LinearLayout.LayoutParams(iconSize, iconSize));
        rightGroup.addView(rightNextView, new LinearLayout.LayoutParams(iconSize, iconSize));
        rightGroup.addView(rightView, new LinearLayout.LayoutParams(iconSize, iconSize));
        addView(rightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    private ImageView newIcon() {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of padding on each side of a 44dp slot leaves 20dp for the image, which
        // CENTER_INSIDE scales down to fit but never enlarges.
        int padding = dp(12);
        icon.setPadding(padding, padding, padding, padding);
        icon.setVisibility(View.GONE);
        return icon;
    }

    private int dp(int dp) {
        // Converts dp to pixels, rounding to the nearest: 5dp at density 1.5 is 7.5, plus 0.5
        // gives 8.0, so 8 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setIcon(ImageView icon, int resId) {
        // Setting the image and making the icon visible together is what shows it; the same slot
        // can be given a new image later.
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    public void setLeftView(int resId) {
        setIcon(leftView, resId);
    }

    public void setMiddleView(String title) {
        middleTextView.setText(title);
    }

    public void setRightView(int resId) {
        setIcon(rightView, resId);
    }

    public void setRightNextView(int resId) {
        setIcon(rightNextView, resId);
    }

    public void setRightThreeView(int resId) {
        setIcon(rightThreeView, resId);
    }

    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getMiddleTextView() {
        return middleTextView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public ImageView getRightNextView() {
        return rightNextView;
    }

    public ImageView getRightThreeView() {
        return rightThreeView;
    }
}
