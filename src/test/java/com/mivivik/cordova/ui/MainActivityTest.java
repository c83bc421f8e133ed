/*
 * Drives the main screen's bottom bar through all four tabs and back to the first. After each tap
 * it waits until the screen's text shows what the test backend served for that tab, and at some
 * steps it also checks that the previous tab's text has gone.
 */
package com.mivivik.cordova.ui;

import android.view.View;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void theBottomBarSwitchesTheFourTabsEachShowingWhatTheBackendSent() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // The first tab is shown on launch, so its article title appears without any tap.
        waitFor(() -> texts(root).contains("秋冬风衣这样穿，剧里女主同款全收录"));

        main.findViewById(R.id.bottom_shop_ll).performClick();
        waitFor(() -> texts(root).contains("新品推荐") && !texts(root).contains("秋冬风衣这样穿，剧里女主同款全收录"));

        main.findViewById(R.id.bottom_love_ll).performClick();
        waitFor(() -> texts(root).contains("晨光咖啡馆：女主风衣的三种穿法"));

        main.findViewById(R.id.bottom_me_ll).performClick();
        waitFor(() -> texts(root).contains("未登录"));
        assertEquals(false, texts(root).contains("新品推荐"));
        shot(main, "main-me");

        main.findViewById(R.id.bottom_see_ll).performClick();
        waitFor(() -> texts(root).contains("秋冬风衣这样穿，剧里女主同款全收录") && !texts(root).contains("未登录"));
    }
}
