/*
 * Declares an empty class NewsMyAdapter with no members or behavior.
 */
package com.mivivik.cordova.oldui.adapter;

public class NewsMyAdapter {
}
