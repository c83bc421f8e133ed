/*
 * EditText that adds a clear icon in its right compound-drawable slot. The icon is shown only
 * while the view is focused and holds text. It is re-checked whenever the text or the focus
 * changes. A touch released inside the icon's horizontal span empties the field, and that change
 * in turn hides the icon through the text watcher.
 */
package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mivivik.cordova.R;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and text;
 * tapping it empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.clear_edit_text_icon);
        // Bounds must be set here because setCompoundDrawables draws a drawable at its existing
        // bounds; without them the icon would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Runs once at construction so the icon starts hidden, since a new view is not yet
        // focused.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText(""), so clearing the field hides the icon
                // at once.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        // Keeps whatever drawables the layout set for left, top and bottom, and replaces only the
        // right slot (index 2).
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        // super runs first so that isFocused() already gives the new focus state when
        // updateClearIcon checks it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is shown, so touches where a hidden icon
        // would be do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A release on the icon, between its left edge and the right padding, clears the text.
            int right = getWidth() - getPaddingRight();
            // For example, width 300, right padding 20 and a 40 px wide icon give a hit span of x
            // = 240 to 280.
            int left = right - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        // The event still goes to EditText, so focus and cursor placement keep working.
        return super.onTouchEvent(event);
    }
}
