/**
 * Stand-in for TakePhoto's TImage (the library is not served on Maven Central): one picked or taken image; its
 * compress path is the compressed copy, or the image file itself when compression is not enabled.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
