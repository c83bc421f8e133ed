package com.mivivik.cordova.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivivik.cordova.R;

/**
 * The "collect" icon of the product detail: it shows whether the product is collected, and
 * setOnCheck() flips that state.
 */
public class CollectionImageView extends ImageView {

    private boolean checked;

    public CollectionImageView(Context context) {
        super(context);
        updateImage();
    }

    public CollectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateImage();
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheck() {
        setIsChecked(!checked);
    }

    private void updateImage() {
        setImageResource(checked ? R.drawable.collectionshop : R.drawable.likeshop);
    }
}
