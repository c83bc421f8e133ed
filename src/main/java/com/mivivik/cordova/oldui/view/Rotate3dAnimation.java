/*
 * Animation that turns a view about a vertical axis using a Camera, while moving it along Z. Each
 * frame, applyTransformation works out the angle and depth for the interpolated time and builds a
 * camera matrix from them. It then shifts that matrix so the turn happens about (centerX, centerY)
 * instead of the view's top-left corner. The Camera is created in initialize, which the animation
 * framework calls before any frame is drawn.
 */
package com.mivivik.cordova.oldui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from fromDegrees to toDegrees about the given axis through (centerX,
 * centerY). depthZ pushes the view back: with reverse it goes from 0 to depthZ, otherwise from
 * depthZ to 0.
 */
public class Rotate3dAnimation extends Animation {

    public enum DIRECTION {
        /**
         * Only Y exists, so only a turn about the vertical axis is possible.
         */
        Y
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final DIRECTION direction;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse, DIRECTION direction) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.direction = direction;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here rather than in the constructor. applyTransformation uses it and depends on
        // initialize having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the two angles. For example, 0 to 90 degrees at interpolatedTime 0.5
        // gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's state from building up across frames; each frame
        // starts from the untransformed camera.
        camera.save();
        if (reverse) {
            // With depthZ 400, reverse moves the view from 0 out to 400 over the animation; the
            // other branch moves it from 400 back to 0.
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        if (direction == DIRECTION.Y) {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the origin before the camera matrix applies and moves it back
        // afterwards, so the view turns about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
