package com.mivivik.cordova.oldui.activity.shop.bigpic;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide target for downloadOnly of a large image at its original size. It hands the downloaded
 * file to onLoadReady, and reports the start to onLoadStart and a failure to onLoadFaild.
 */
public abstract class LargeTarget extends SimpleTarget<File> {

    public LargeTarget() {
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public abstract void onLoadReady(File resource, GlideAnimation<? super File> glideAnimation);

    public abstract void onLoadStart(Drawable placeholder);

    public abstract void onLoadFaild(Exception e, Drawable errorDrawable);

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        onLoadReady(resource, glideAnimation);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        onLoadStart(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        onLoadFaild(e, errorDrawable);
    }
}
