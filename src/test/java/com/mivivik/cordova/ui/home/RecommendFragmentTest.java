/*
 * Runs MainActivity's recommend feed under Robolectric against backend.store. It checks today's
 * items, the timeline cards, earlier days and the rows they open. It also checks paging by pulling
 * up at the end of the list, the update dialog and download, the promo countdown and the
 * visitors-only promotion dialog. openFeed sets the main and feed fields that every helper reads,
 * so it must run before them. Tests that change the store call it again, because a fresh activity
 * is what picks up the change.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.service.UpdateAppService;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendFragmentTest extends AppTest {

    /**
     * Both fields are replaced on every openFeed call. A test that opens twice keeps the earlier
     * activity in a local variable so it can compare the two.
     */
    private MainActivity main;
    private ListView feed;

    /** Starts MainActivity (home tab, recommend page) and waits for the feed's first answer. */
    private void openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is looked up again inside the condition because it may not exist on the first
        // checks. Once the first answer's text shows, the field holds that list.
        waitFor(() -> (feed = (ListView) main.findViewById(R.id.content_list_view)) != null
                && texts(feed).contains("秋冬风衣这样穿，剧里女主同款全收录"));
    }

    /** Scrolls the feed so position is at its top, and gives back what is then visible. */
    private List<String> scrollTo(int position) {
        feed.setSelection(position);
        // Idling the main looper lets the layout run after setSelection, so the attached rows
        // match the new position before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(feed);
    }

    /** The visible row of the feed that shows text. */
    private View row(String text) {
        // Only rows that are currently attached are searched. A row scrolled out of view counts as
        // absent, and the error then lists what was visible.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (texts(feed.getChildAt(i)).contains(text)) return feed.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(feed));
    }

    private View dialogView(int id) {
        // Looks in the decor view of main's window. The result is null until the update or
        // promotion view has been added.
        return main.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void showsTodayTheTimelinesAndTheDayBeforeAndOpensTheirItems() throws Exception {
        openFeed();
        List<String> today = texts(feed);
        assertTrue(today.contains("尖儿货｜今冬最值得入手的五只包"));
        assertTrue(today.contains("《城南新事》已更新至4集"));
        assertTrue(today.containsAll(Arrays.asList("3件同款单品", "5件同款单品")));
        shot(main, "recommend");

        List<String> cards = scrollTo(3);
        assertTrue(cards.containsAll(Arrays.asList("《城南新事》", "《晨光咖啡馆》", "已完结", "《周末好时光》", "查看更多影片")));
        shot(main, "recommend-timelines");
        View card = null;
        // Scans every view under the list, not just its rows. If several titles match, the last
        // one wins.
        for (View v : all(feed)) {
            if (v.getId() == R.id.time_line_item_title && "《晨光咖啡馆》".equals(((TextView) v).getText().toString())) card = v;
        }
        ((View) card.getParent().getParent()).findViewById(R.id.time_line_item_img).performClick();
        Intent timeline = started(main);
        assertEquals(TimeLineDetailActivity.class.getName(), timeline.getComponent().getClassName());
        // The timeline intent carries contentId as an int and the article intent as a long.
        // Reading an extra with the other type would give the default 0.
        assertEquals(1, timeline.getIntExtra("contentId", 0));

        // The position counts past the list's header views, so it picks the second row after them.
        List<String> older = scrollTo(feed.getHeaderViewsCount() + 1);
        assertTrue(older.contains("25.12.14"));
        assertTrue(older.contains("星期日/3篇精选内容"));
        assertTrue(older.contains("冬季大衣怎么挑：面料与版型全攻略"));
        shot(main, "recommend-older");
        row("冬季大衣怎么挑：面料与版型全攻略").findViewById(R.id.root_view).performClick();
        Intent article = started(main);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2L, article.getLongExtra("contentId", 0));
    }

    @Test
    public void pullingUpAtTheEndAddsTheDayBeforeUntilThereIsNone() throws Exception {
        openFeed();
        pullUp();
        // The condition scrolls to five rows before the end on every check, so the newly added
        // day's rows are attached when their texts are read.
        waitFor(() -> loaded() && scrollTo(feed.getCount() - 5).contains("25.12.13"));
        assertTrue(texts(feed).contains("星期六/2篇精选内容"));
        pullUp();
        waitFor(() -> loaded() && scrollTo(feed.getCount() - 5).contains("25.12.12"));
        int rows = feed.getCount();
        pullUp();
        // The third pull still reaches the backend as page=4, but the row count stays the same. A
        // day with no content adds nothing.
        waitFor(() -> backend.log.toString().contains("page=4") && loaded());
        assertEquals(rows, feed.getCount());
    }

    @Test
    public void tellsOfANewerVersionAndDownloadsIt() throws Exception {
        openFeed();
        MainActivity current = main;

        // The row is added after the first activity has loaded, so only the second openFeed sees a
        // newer versionCode.
        backend.store.table("appVersions").put(new JSONObject().put("appType", 0).put("versionCode", 285900)
                .put("versionName", "2.7.0").put("versionDescribe", "新增剧情橱窗").put("isForcedupdate", 1));
        openFeed();
        waitFor(() -> dialogView(R.id.update_content) != null);
        assertEquals("新增剧情橱窗", ((TextView) dialogView(R.id.update_content)).getText().toString());
        shot(main, "recommend-update");
        assertNull("no newer version, no dialog", current.getWindow().getDecorView().findViewById(R.id.update_content));
        dialogView(R.id.toUpdate).performClick();
        // Robolectric records a started service without running it. The test therefore builds the
        // service from that intent and calls startCommand with flags 0 and startId 1 itself.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1);
        // The file name is built from the versionName sent in the row, so changing that value
        // changes the file to wait for.
        final File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update_2.7.0.apk");
        waitFor(() -> apk.length() > 0);
        assertEquals("APK 2.7.0 (285900)", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void showsThePromoCountdownOnlyWhenItNamesAProduct() throws Exception {
        openFeed();
        final TextView hours = (TextView) main.findViewById(R.id.tvtime1);
        // The countdown labels are filled after the feed's answer arrives. Waiting for the hours
        // value avoids reading empty labels.
        waitFor(() -> "01".equals(hours.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.daojishi).getVisibility());
        assertEquals("59", ((TextView) main.findViewById(R.id.tvtime2)).getText().toString());
        main.findViewById(R.id.intent_shop).performClick();
        Intent shop = started(main);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("productid"));

        // With no promo the answer names no product: the labels turn to 抢购中, the block stays hidden.
        backend.store.table("promos").remove(0);
        openFeed();
        waitFor(() -> "抢".equals(((TextView) main.findViewById(R.id.tvtime1)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.daojishi).getVisibility());
    }

    @Test
    public void showsThePromotionDialogToVisitorsOnly() throws Exception {
        // The flag is set on the first promoAdvertising row before any activity opens, so both
        // activities below load it.
        backend.store.table("promoAdvertising").getJSONObject(0).put("running", true);
        login();
        openFeed();
        MainActivity signedIn = main;

        // Removing userId and blanking Token makes the second activity run as a visitor, while the
        // first one keeps its signed-in view.
        SharedPreUtils.remove("userId");
        SharedPreUtils.put("Token", "");
        openFeed();
        waitFor(() -> dialogView(R.id.ofo_img) != null);
        shot(main, "recommend-promotion");
        assertNull(signedIn.getWindow().getDecorView().findViewById(R.id.ofo_img));
        dialogView(R.id.ofo_img).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** Whether the load-more footer is gone again. */
    private boolean loaded() {
        // The footer lives in the list's parent, not in the list, so the lookup starts one level
        // up.
        return ((View) feed.getParent()).findViewById(R.id.refresh_footer).getVisibility() == View.GONE;
    }

    /** Scrolls the feed to its end (loaded pictures make rows taller), then drags the refresh layout up 300 px. */
    private void pullUp() throws Exception {
        waitFor(() -> {
            feed.setSelection(feed.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            return !feed.canScrollVertically(1);
        });
        View layout = main.findViewById(R.id.swipe_refresh_layout);
        // All events share the down time t. The finger goes down at y 900, makes seven moves from
        // 860 to 600 in 40 px steps, and lifts at 600, which is a 300 px drag upward.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        for (int y = 860; y >= 600; y -= 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 600, 0));
    }

    private static List<View> all(View v) {
        // The list starts with v itself, followed by all of its descendants in depth-first order.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
