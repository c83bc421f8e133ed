package com.mivivik.cordova;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivik.cordova.ui.GuideActivity;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B test -Dtest=StartTour): runs the app from its launcher as a user would on a first run,
 * against the backend stand-in: the splash, the guide, then each of the main screen's four tabs. Prints each
 * screen's visible texts and writes a PNG of each to target/screens/.
 */
public class StartTour extends AppTest {

    @Test
    public void tour() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !backend.log.isEmpty());
        show(splash, "1-splash");
        Intent next = runUntilStarted(splash);
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            show(guide, "2-guide");
            guide.findViewById(R.id.guide_start).performClick();
            next = started(guide);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.bottom_see_ll, R.id.bottom_shop_ll, R.id.bottom_love_ll, R.id.bottom_me_ll};
        String[] names = {"3-home", "4-shop", "5-video", "6-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            show(main, names[i]);
        }
    }

    private Intent runUntilStarted(Activity activity) {
        for (int i = 0; i < 10; i++) {
            Intent intent = started(activity);
            if (intent != null) return intent;
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        throw new AssertionError(activity + " started nothing");
    }

    /**
     * Lets the screen load for two seconds (network and images; drawing it lets pictures fade in), then prints its
     * texts and writes its picture.
     */
    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(canvas);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
        shot(activity, name);
    }

    /** Prints the texts of the text views that are on the screen. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
