/*
 * Tests CouponActivity, opened for result from MainActivity's Me tab after login. It covers
 * coupons under the unused, used and expired tabs, and a pull to refresh that recovers after the
 * backend fails. It also covers the new-coupon and expiring dots, and the result that sends
 * MainActivity to the shop. meTab is the shared opening step, and rows comes from
 * MessageActivityTest. pullDown and drawn supply the finger drag and the frame drawing that the
 * refresh spinner needs.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.mivivik.cordova.oldui.activity.me.MessageActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by state, opened from the Me tab: the new-coupon dots, and "立即使用" going to the shop. */
public class CouponActivityTest extends AppTest {

    private MainActivity meTab() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        // me_coupon is null until the Me tab's views exist; the pushpromocoupon line in the log
        // shows the coupon request has gone out.
        waitFor(() -> main.findViewById(R.id.me_coupon) != null && backend.log.toString().contains("pushpromocoupon"));
        return main;
    }

    private static CouponActivity open(Intent toCoupons) {
        return Robolectric.buildActivity(CouponActivity.class, toCoupons).setup().get();
    }

    @Test
    public void listsMyCouponsByState() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.me_coupon).performClick();
        CouponActivity a = open(shadowOf(main).getNextStartedActivityForResult().intent);
        RecyclerView unused = a.findViewById(R.id.not_used_rc);
        waitFor(() -> unused.getChildCount() == 3);
        shot(a, "coupons_unused");
        // Each row reads price, button, title, scope and validity; rows drops any text that
        // matches its time pattern.
        assertEquals(Arrays.asList(
                "¥|20|立即使用|全场通用券|全场商品可用|有效期 2025.01.01-2100.01.01",
                "¥|50|立即使用|家居好物券|限围裙、马克杯、台灯使用|有效期 2025.01.01-2100.01.01",
                "¥|100|立即使用|相机专享券|限复古胶片相机使用|有效期 2025.01.01-2100.01.01"), rows(unused));

        TabLayout tabs = a.findViewById(R.id.coupon_tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView used = a.findViewById(R.id.used_rc);
        // used_rc is looked up once, right after the tab is selected, whereas expired_rc below is
        // looked up on every check.
        waitFor(() -> used != null && used.getChildCount() == 1);
        assertTrue(rows(used).get(0), rows(used).get(0).contains("|新人礼券|"));
        tabs.getTabAt(2).select();
        waitFor(() -> a.findViewById(R.id.expired_rc) != null && ((RecyclerView) a.findViewById(R.id.expired_rc)).getChildCount() == 1);
        // The coupon list request must not carry a token in its query.
        for (String line : backend.log) if (line.contains("/selectmycoupons")) assertFalse(line, line.contains("token="));
        shot(a, "coupons_expired");
        assertTrue(rows(a.findViewById(R.id.expired_rc)).get(0).contains("|秋季换新券|"));
    }

    /** A pull to refresh that fails stops its spinner, and the next pull lists the coupons. */
    @Test
    public void aFailedRefreshCanBeTriedAgain() throws Exception {
        MainActivity main = meTab();
        // the backend fails on a coupon it can't list
        JSONObject coupon = backend.store.find("prodCoupons", "id", 1);
        coupon.remove("couponPrice");
        // Each failure adds one toast, so counts are taken from this baseline.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.me_coupon).performClick();
        CouponActivity a = open(shadowOf(main).getNextStartedActivityForResult().intent);
        RecyclerView unused = a.findViewById(R.id.not_used_rc);
        // The cast relies on the SwipeRefreshLayout being the RecyclerView's direct parent.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) unused.getParent();
        // drawn always returns true, so calling it inside the condition draws a frame on every
        // check while the first failure's toast is awaited.
        waitFor(() -> drawn(a) && ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        pullDown(a, refresh);
        // The second failure must toast again and leave the spinner stopped.
        waitFor(() -> drawn(a) && ShadowToast.shownToastCount() == toasts + 2 && !refresh.isRefreshing());
        // With the price back, as the string "20", the third pull lists all three coupons.
        coupon.put("couponPrice", "20");
        pullDown(a, refresh);
        waitFor(() -> drawn(a) && unused.getChildCount() == 3);
        assertEquals("¥|20|立即使用|全场通用券|全场商品可用|有效期 2025.01.01-2100.01.01", rows(unused).get(0));
    }

    /** Drags refresh down from its top, as a finger pulls the list to refresh it, drawing the frames that follow. */
    private static void pullDown(Activity a, View refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        // All events share down time t: a press at y 100, then 30 moves from 140 to 1300 in
        // 40-pixel steps, then a release at 1300, all at x 500.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 140; y <= 1300; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 1300, 0));
        // Five drawn frames, each followed by 100 ms of main-looper time (500 ms in all), let the
        // spinner and the refresh it starts run.
        for (int i = 0; i < 5; i++) {
            drawn(a);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Draws a's window as a frame would (the refresh spinner's animations run as it is drawn). */
    private static boolean drawn(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Both fields are private, so reflection sets the window's drawing time to now; the
        // spinner's animations read that time as the frame is drawn.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // Bitmap.createBitmap throws if the window has zero width or height, so the window must
        // already be laid out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    @Test
    public void theNewCouponDotsClearOnceSeenAndUsingOneGoesToTheShop() throws Exception {
        long now = System.currentTimeMillis();
        // Coupon 2 ends 216,000,000 ms (60 hours) from now, and coupon 4 ends in 5 hours.
        backend.store.find("prodCoupons", "id", 2).put("endTime", now + 60 * 3600 * 1000L);
        backend.store.find("prodCoupons", "id", 4).put("endTime", now + 5 * 3600 * 1000L);
        MainActivity main = meTab();
        // Both dots must be showing before the coupon list is opened.
        waitFor(() -> main.findViewById(R.id.coupon_msg_notify).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.will_invalid).getVisibility());
        shot(main, "me_coupon_dots");

        main.findViewById(R.id.me_coupon).performClick();
        Intent toCoupons = shadowOf(main).getNextStartedActivityForResult().intent;
        CouponActivity a = open(toCoupons);
        RecyclerView unused = a.findViewById(R.id.not_used_rc);
        waitFor(() -> unused.getChildCount() == 3);
        // days left: 2 for the one ending in 60 hours, today for the one ending in 5 hours
        assertTrue(rows(unused).get(1), rows(unused).get(1).endsWith("|2天后到期"));
        assertTrue(rows(unused).get(2), rows(unused).get(2).endsWith("|今天到期"));
        // Opening the list clears both dots in MainActivity and marks coupon 1 seen, while coupon
        // 3 is left unseen.
        assertEquals(View.GONE, main.findViewById(R.id.coupon_msg_notify).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.will_invalid).getVisibility());
        assertTrue(backend.store.find("prodCoupons", "id", 1).optBoolean("seen"));
        assertFalse(backend.store.find("prodCoupons", "id", 3).optBoolean("seen"));

        unused.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The coupon screen's result is handed to main by hand, for main's own request.
        shadowOf(main).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        // me_coupon being missing or hidden shows that the Me tab has been left.
        waitFor(() -> main.findViewById(R.id.me_coupon) == null || !main.findViewById(R.id.me_coupon).isShown());
        // The test reads the shop tab's label colour, 0xFFFFE100, as the sign that the shop tab is
        // current.
        assertEquals(0xFFFFE100, ((android.widget.TextView) main.findViewById(R.id.bottom_shop_tv)).getCurrentTextColor());
    }
}
