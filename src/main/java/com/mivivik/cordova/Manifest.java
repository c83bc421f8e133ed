/*
 * Declares the JPush message permission name as a compile-time string constant.
 */
package com.mivivik.cordova;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mivivik.cordova.permission.JPUSH_MESSAGE";
  }
}
