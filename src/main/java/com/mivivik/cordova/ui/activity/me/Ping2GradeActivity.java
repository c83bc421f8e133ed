/*
 * Shows an app store detail page inside a WebView so the user can rate the app. initView reads a
 * channel name from the application's meta-data, picks one of two store pages from it, sets up the
 * WebView client and settings, and then loads the page. Load errors are shown as a toast, while
 * page start and finish are only logged.
 */
package com.mivivik.cordova.ui.activity.me;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;

public class Ping2GradeActivity extends BaseActivity{

    /**
     * Store page chosen in initView; it stays empty until then.
     */
    private String url = "";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_gradeweb);
    }

    @Override
    protected void initView() {

        // Default channel, kept when the meta-data lookup throws, and it leads to the second URL.
        String channel = "应用宝";
        try {
            ApplicationInfo appInfo = App.getAppInstance().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only this exact channel string selects the first store page; every other value takes the
        // else branch.
        if (channel.equals("三星应用商店")) {
            url = "http://www.samsungapps.com/appquery/appDetail.as?appId=YOUR_SAMSUNG_APP_ID&cntyTxt=460&equipID=SM-G9280";
        } else {
            url = "http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID";
        }

        WebView grade_webview = (WebView) findViewById(R.id.grade_webview);

        grade_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.e("applog", "onPageStarted：favicon=" + favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.e("applog", "onPageStarted：onPageFinished=");
            }

            // Reports failed resource loads, not just the main page, so one page can raise several
            // toasts.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                MyLog.e("applog", "webError：" + error);
            }
        });

        grade_webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        grade_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = grade_webview.getSettings();

        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启 JavaScript 支持
        webSettings.setJavaScriptEnabled(true);


        // Loaded only after the client and settings are in place, so the callbacks above also see
        // this first load.
        grade_webview.loadUrl(url);
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
