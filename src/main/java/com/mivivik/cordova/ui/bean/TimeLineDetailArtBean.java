/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.mivivik.cordova.ui.bean;

public class TimeLineDetailArtBean {
}
