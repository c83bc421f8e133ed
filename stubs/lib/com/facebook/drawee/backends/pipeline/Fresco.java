/**
 * Stand-in for the Fresco image library (served, but its Fresco.initialize fails on a JVM host and its pipeline
 * needs native code): images are loaded by Glide 3, so there is nothing to set up.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
