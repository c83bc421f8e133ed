/*
 * Extends WebChromeClient without overriding any callback, holding only a private title field.
 */
package com.mivivik.cordova.custom;

import android.webkit.WebChromeClient;

public class PingWebChromeClient extends WebChromeClient {
    private String title;

}
