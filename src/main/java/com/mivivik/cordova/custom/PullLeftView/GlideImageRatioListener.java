package com.mivivik.cordova.custom.PullLeftView;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that sets the ImageView's height from its width once the image is loaded: with
 * a ratio (width / height, for example 2f gives a height of half the width) it uses that ratio,
 * without one (or with 0) the loaded image's own proportions. The image itself is then set by
 * Glide as usual.
 */
public class GlideImageRatioListener implements RequestListener<Object, GlideDrawable> {

    private final ImageView imageView;
    private final float ratio;

    public GlideImageRatioListener(ImageView imageView) {
        this(imageView, 0f);
    }

    public GlideImageRatioListener(ImageView imageView, float ratio) {
        this.imageView = imageView;
        this.ratio = ratio;
    }

    @Override
    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return false;
        }
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : params.width;
        if (width <= 0) {
            return false;
        }
        if (ratio > 0) {
            params.height = Math.round(width / ratio);
        } else if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
            params.height = Math.round((float) width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
        } else {
            return false;
        }
        imageView.setLayoutParams(params);
        return false;
    }
}
