/**
 * Stand-in for Fresco's ImageInfo: only named as the type argument of BaseControllerListener.
 */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
