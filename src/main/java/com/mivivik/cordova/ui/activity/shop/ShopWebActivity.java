/*
 * Opens a web page whose address and origin flag come from the launching intent, with a rotating
 * loading overlay on top. The WebViewClient shows the overlay when a page starts loading, and
 * hides it when loading finishes or an error is reported. The back view and the system back key
 * both start MainActivity when the isfromSplash flag was true, then close this screen.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.ui.MainActivity;

public class ShopWebActivity extends BaseActivity {

    private WebView shop_webview;
    private String url;
    private boolean isfromSplash;
    private RotateAnimation rotateAnimation;
    private ImageView loading_iv;
    private RelativeLayout web_loading_layout;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_shopweb);
    }

    @Override
    protected void initView() {
        // The launching intent must carry an extras bundle; a missing isfromSplash reads as false
        // and a missing url as null.
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        url= getIntent().getExtras().getString("url");
        MyLog.e("haifeng", "web.url=："+url);
        shop_webview = (WebView) findViewById(R.id.shop_webview);
        web_loading_layout = (RelativeLayout) findViewById(R.id.web_loading_layout);
        loading_iv = (ImageView) findViewById(R.id.loading_iv);
        // The cast needs the animation resource to have a rotate element as its root, otherwise a
        // ClassCastException is thrown here.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        findViewById(R.id.shop_web_back).setOnClickListener(this);
        initData();
    }

    private void initData() {

        // The overlay is shown before loadUrl, so it is already visible before the first
        // onPageStarted callback arrives.
        loading_iv.setAnimation(rotateAnimation);
        web_loading_layout.setVisibility(View.VISIBLE);

        shop_webview.setWebViewClient(new WebViewClient() {
            //开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.e("haifeng", "onPageStarted：favicon="+favicon);

                // The animation is set again on every page start, so navigating to another page
                // inside the WebView brings the overlay back.
                loading_iv.setAnimation(rotateAnimation);
                web_loading_layout.setVisibility(View.VISIBLE);
            }

            //在页面加载结束时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.e("haifeng", "onPageStarted：onPageFinished=");
                loading_iv.clearAnimation();
                web_loading_layout.setVisibility(View.GONE);
            }

            //在WebView中发生错误时调用
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback can also report failing sub-resources, not only the main page, so
                // any one of them hides the overlay and shows the network toast.
                super.onReceivedError(view, request, error);
                loading_iv.clearAnimation();
                web_loading_layout.setVisibility(View.GONE);
                ToastUtils.showToast(App.getAppContext(),"网络不给力");

                MyLog.e("haifeng", "webError："+error);
            }
        });

        //WebView.OVER_SCROLL_ALWAYS 显示阴影和 滑到底部后有反弹动画
        //WebView.OVER_SCROLL_IF_CONTENT_SCROLLS 只有可滑动时才显示阴影不会出现反弹动画
        //WebView.OVER_SCROLL_NEVER 不显示阴影 也不会出现反弹动画
        //在WebView中使用，不能让WebView有滑到底部时的反弹回弹效果
        shop_webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        //滚动条覆盖显示在内容区域内
        shop_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = shop_webview.getSettings();
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持页面的viewport设置
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //开启JS支持
        webSettings.setJavaScriptEnabled(true);
        // All settings above are applied before this load, so the first page already uses them.
        shop_webview.loadUrl(url);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.shop_web_back:
                // MainActivity is started first only when isfromSplash is true; in every case this
                // activity then finishes.
                if(isfromSplash){
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never moves through the WebView's page
        // history and always leaves the screen.
        if(isfromSplash){
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
