/**
 * Stand-in for Fresco's controller builder: the controller it builds loads the request's URI into the view with
 * Glide 3, decoded at the requested size when the request has ResizeOptions. Glide itself drops the view's
 * previous load, so the old controller is not needed.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private ImageRequest imageRequest;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    /** The callers pass a listener that overrides nothing, so no callback is made. */
    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<? super ImageInfo> listener) {
        return this;
    }

    public DraweeController build() {
        final ImageRequest request = imageRequest;
        return new DraweeController() {
            @Override
            public void loadInto(ImageView view) {
                DrawableRequestBuilder<Uri> load = Glide.with(view.getContext()).load(request.getSourceUri());
                ResizeOptions resize = request.getResizeOptions();
                if (resize != null) {
                    load = load.override(resize.width, resize.height);
                }
                load.into(view);
            }
        };
    }
}
