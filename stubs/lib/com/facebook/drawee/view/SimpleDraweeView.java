/**
 * Stand-in for Fresco's SimpleDraweeView: an ImageView whose URIs (http, file, ...) are loaded by Glide 3 through a
 * DraweeController. Like Fresco it crops the image to fill the view, and with an aspect ratio (width / height) set
 * it takes its height from its width when the layout leaves the height open (0 or wrap_content).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleDraweeView extends ImageView {

    private DraweeController controller;
    private float aspectRatio;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build())
                .build());
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        controller.loadInto(this);
    }

    public DraweeController getController() {
        return controller;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (aspectRatio > 0 && params != null && width > 0
                && (params.height == 0 || params.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            int padding = getPaddingLeft() + getPaddingRight();
            int height = (int) ((width - padding) / aspectRatio) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
