/*
 * An empty class with no fields, methods or behavior.
 */
package com.mivivik.cordova.common;

public class MyImageCache {
}
