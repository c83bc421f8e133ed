/**
 * Stand-in for TakePhoto's CompressConfig (the library is not served on Maven Central): a compressed image is
 * at most maxPixel pixels on its longer side and, where JPEG quality down to 10 allows, at most maxSize bytes;
 * the Builder's config allows 1200 pixels and 100 KB.
 */
package com.jph.takephoto.compress;

public class CompressConfig {

    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig(100 * 1024, 1200);
        }
    }
}
