package com.mivivik.cordova.wview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the HTML fragments of a product (reason to buy, description). loadData(html) shows
 * the fragment with its images fitted to the width.
 */
public class PingWebView extends WebView {

    public PingWebView(Context context) {
        super(context);
    }

    public PingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
