/*
 * Loads a fixed web page into a WebView with caching off and JavaScript on. initView picks the
 * address and installs a WebViewClient that logs page start and finish and shows a toast on load
 * errors. It then configures scrolling and settings and loads the page. No views are registered
 * for clicks, so onClickEvent is empty.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.utils.ToastUtils;

public class Ping2GradeActivity extends BaseActivity {
    /**
     * Address passed to loadUrl at the end of initView; it stays empty until initView assigns it.
     */
    private String url = "";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_gradeweb);
    }

    @Override
    protected void initView() {
        // Both sides are fixed literals that differ, so the equality is always false and the
        // second address is the one loaded.
        if ("qh360".equals("samsung")) {//三星
            url = "http://www.samsungapps.com/appquery/appDetail.as?appId=com.mivivik.cordova&cntyTxt=460&equipID=SM-G9280";
        } else {//应用宝
            url = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";

        }

        WebView grade_webview = (WebView) findViewById(R.id.grade_webview);
        grade_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.e("devtag", "onPageStarted：favicon=" + favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.e("devtag", "onPageStarted：onPageFinished=");
            }

            // This overload is called for failed subresource requests as well as the main page, so
            // a page with several failing resources can show several toasts.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ToastUtils.showToast("网络连接出错，请重试");
                MyLog.e("devtag", "webError：" + error);
            }
        });
        grade_webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        grade_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = grade_webview.getSettings();
        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of using a cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        grade_webview.loadUrl(url);
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
