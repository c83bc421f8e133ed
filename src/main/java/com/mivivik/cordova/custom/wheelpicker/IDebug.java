/*
 * Single-method interface that lets an implementing component switch a debug mode on or off.
 */
package com.mivivik.cordova.custom.wheelpicker;

public interface IDebug {
    void setDebug(boolean isDebug);
}
