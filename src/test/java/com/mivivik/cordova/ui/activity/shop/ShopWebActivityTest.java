/*
 * Opens ShopWebActivity with a url and isfromSplash set to true. It checks that the page loads
 * with JavaScript on and that the loading layer hides once the page finishes. Pressing back must
 * start the main screen and finish the web page.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopWebActivityTest extends AppTest {

    @Test
    public void loadsThePageItIsGivenAndBackFromTheSplashAdOpensMain() throws Exception {
        String url = backend.url() + "/web/notice";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isfromSplash", true);
        ShopWebActivity web = Robolectric.buildActivity(ShopWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopWebActivity.class).putExtras(bundle)).setup().get();
        WebView view = web.findViewById(R.id.shop_webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        View loading = web.findViewById(R.id.web_loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric's WebView loads nothing, so the test calls the activity's WebViewClient
        // itself to signal the page finished.
        shadow.getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, loading.getVisibility());
        shot(web, "web");

        // With isfromSplash true, back starts MainActivity and finishes this page.
        web.findViewById(R.id.shop_web_back).performClick();
        assertEquals(MainActivity.class.getName(), started(web).getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
