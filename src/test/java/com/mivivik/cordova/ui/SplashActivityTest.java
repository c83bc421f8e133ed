/*
 * Covers three ways out of the splash screen: the ad with its countdown and skip button, the
 * timeout when the backend lists no ads, and the first run through the guide. Time moves only when
 * a test calls idleFor on the main looper. The isShowGuideUI value decides whether the guide or
 * the main screen comes next.
 */
package com.mivivik.cordova.ui;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /**
     * Grants storage, camera and phone-state permissions before each test.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void showsTheAdWithACountdownAndSkipOpensMain() throws Exception {
        // Setting isShowGuideUI to false skips the guide, so leaving the splash goes straight to
        // the main screen.
        SharedPreUtils.put("isShowGuideUI", false);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.kaiping).getVisibility() == View.VISIBLE);
        TextView timer = (TextView) splash.findViewById(R.id.splash_timer);
        assertEquals("5s 跳过", timer.getText().toString());
        // One second of looper time takes the countdown from 5 to 4.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4s 跳过", timer.getText().toString());
        shot(splash, "splash");
        splash.findViewById(R.id.splash_timer_layout).performClick();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNoAdsTheSplashTimesOutIntoMain() throws Exception {
        SharedPreUtils.put("isShowGuideUI", false);
        // Removing the higher index first keeps index 0 pointing at the first ad, so both
        // openscreen entries go.
        backend.store.table("openscreen").remove(1);
        backend.store.table("openscreen").remove(0);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the ad list has been requested, so the looper time below starts from a known
        // point.
        waitFor(() -> backend.log.contains("GET /openscreen/v1/list?token="));
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, nothing has started and the ad view is gone; only after the second second
        // does the main screen open.
        assertNull(started(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.kaiping).getVisibility());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void theFirstRunGoesToTheGuideWhichLeadsToMainAndIsNotShownAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No guide value is set, so this counts as a first run; the wait only makes sure the
        // backend has been called before three seconds pass.
        waitFor(() -> !backend.log.isEmpty());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(GuideActivity.class.getName(), started(splash).getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.guide_start);
        // The start button is hidden on the first page and shows once the pager is at index 2.
        assertEquals(View.GONE, start.getVisibility());
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        shadowOf(guide.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(guide, "guide");
        start.performClick();
        assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());

        // A fresh splash now leads to main rather than the guide, so the first pass recorded that
        // the guide was seen.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next.findViewById(R.id.splash_timer_layout).performClick();
        assertEquals(MainActivity.class.getName(), started(next).getComponent().getClassName());
    }
}
