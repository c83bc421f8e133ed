/*
 * Tests the timeline detail screen against the test backend: episode selection, the new-episode
 * banner, opening products from rows and from the product drawer, a first item with no pictures,
 * favourites with and without login, and saving and restoring the watch position. open builds the
 * activity from a contentId and, only for a non-zero drama, the drama and dramaTime extras that
 * describe a match at that point. A match makes the screen start a service; follow starts
 * ACRCloudService with that intent, and the test advances the main looper clock to play time
 * forward. rows, episode, pictured and find read the state the tests wait on.
 */
package com.mivivik.cordova.ui.timeline;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.service.ACRCloudService;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeLineDetailActivityTest extends AppTest {

    /**
     * Used by open to build intents and by the tests and follow to read started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void picksAnEpisodeAndSeesItsItemsAndProducts() throws Exception {
        final TimeLineDetailActivity activity = open(1, 0, 0).get();
        // The episode grid fills once the timeline has loaded; waiting for cell "3" ensures it is
        // there.
        waitFor(() -> episode(activity, R.id.time_selectparts, "3") != null);
        // Timeline 1's product drawer counter shows six products.
        assertEquals("6", ((TextView) activity.findViewById(R.id.draw_layout_product_count)).getText().toString());
        final ListView list = activity.findViewById(R.id.timeline_detail_list);
        assertTrue(texts(list).contains("开场女主系的格纹围裙"));

        episode(activity, R.id.time_selectparts, "3").performClick();
        // Tapping episode 3 jumps the list so its header row is first visible at position 6; the
        // wait also needs the first row's product image to be a downloaded picture before texts
        // are read.
        waitFor(() -> list.getFirstVisiblePosition() == 6 && texts(list).contains("双排扣长风衣")
                && pictured(list.getChildAt(0).findViewById(R.id.time_detail_product_head_img)));
        List<String> seen = texts(list);
        // The first visible row is the episode header, and episode 1's apron text is no longer
        // among the visible texts.
        assertEquals("第3集", seen.get(0));
        assertTrue(seen.containsAll(List.of("00:10:30", "女主雨天穿的风衣", "EVE", "已售罄", "手织红色毛衣", "查看", "大结局的海边日落")));
        assertFalse(seen.contains("开场女主系的格纹围裙"));
        settledShot(activity, "timeline-detail-episode3");
        // The discussion request must have been sent, and no logged discussion request may carry a
        // token parameter.
        waitFor(() -> backend.log.toString().contains("/discuss/v2/getDiscuss"));
        for (String line : backend.log) if (line.contains("/getDiscuss")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void aNewEpisodeIsAnnouncedAndOneWithNoItemsIsRefused() throws Exception {
        final TimeLineDetailActivity activity = open(2, 0, 0).get();
        // Timeline 2 shows a clickable banner announcing three new episodes; the source image must
        // also be downloaded before the screenshot.
        waitFor(() -> find(activity.getWindow().getDecorView(), "本次更新3集,点击查看") != null
                && pictured(activity.getWindow().getDecorView().findViewById(R.id.source_img)));
        settledShot(activity, "timeline-detail-new-episode");
        final ListView list = activity.findViewById(R.id.timeline_detail_list);
        find(activity.getWindow().getDecorView(), "本次更新3集,点击查看").performClick();
        // The banner scrolls the list to position 5, where the scarf item is visible.
        waitFor(() -> list.getFirstVisiblePosition() == 5 && texts(list).contains("新年聚会的围巾"));

        // Episode 4 has a cell in the grid, but tapping it only shows a refusal toast.
        episode(activity, R.id.time_selectparts, "4").performClick();
        assertEquals("选集不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAProductSeenInTheTimelineFromItsItemAndFromTheProductDrawer() throws Exception {
        final TimeLineDetailActivity activity = open(1, 0, 0).get();
        waitFor(() -> find(activity.getWindow().getDecorView(), "羊毛混纺围巾") != null);
        View row = find(activity.getWindow().getDecorView(), "羊毛混纺围巾");
        while (row.getId() != R.id.timedetail_product_yi) row = (View) row.getParent();
        row.performClick();
        Intent opened = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("productid"));

        activity.findViewById(R.id.draw_product_right_layout).performClick();
        final ViewGroup drawer = activity.findViewById(R.id.draw_layout_recycler_view);
        // The drawer recycler must bind six rows with the first picture loaded; one more idle
        // second passes before the screenshot.
        waitFor(() -> drawer.getChildCount() == 6 && pictured(drawer.getChildAt(0).findViewById(R.id.img_view)));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settledShot(activity, "timeline-detail-products");
        // The fourth drawer row opens productid "4".
        drawer.getChildAt(3).findViewById(R.id.root_view).performClick();
        assertEquals("4", started(activity).getStringExtra("productid"));
    }

    @Test
    public void showsAFilmWhoseFirstItemHasNoPicture() throws Exception {
        // Empties the image list of timeline 3's first item in the backend store before the screen
        // loads; its row must still appear first, in order.
        backend.store.find("timelineItems", "content", "主角出发时背的双肩包").put("imgUrlList", new JSONArray());
        final TimeLineDetailActivity activity = open(3, 0, 0).get();
        waitFor(() -> find(activity.getWindow().getDecorView(), "追光者：电影里的旅行装备") != null);
        assertEquals(List.of("主角出发时背的双肩包", "海边小镇的街景", "结尾拍照用的相机"), rows(activity));
    }

    @Test
    public void addsTheTimelineToFavouritesAndTakesItOut() throws Exception {
        final TimeLineDetailActivity guest = open(3, 0, 0).get();
        waitFor(() -> find(guest.getWindow().getDecorView(), "追光者：电影里的旅行装备") != null);
        guest.findViewById(R.id.detail_collect).performClick();
        // Without login, tapping favourite starts LoginActivity instead of sending a request.
        assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());

        login();
        final TimeLineDetailActivity activity = open(3, 0, 0).get();
        waitFor(() -> find(activity.getWindow().getDecorView(), "追光者：电影里的旅行装备") != null);
        // icon compares drawable resource ids, so the outline icon means not yet a favourite.
        assertEquals(R.drawable.detail_collect, icon(activity));
        activity.findViewById(R.id.detail_collect).performClick();
        waitFor(() -> icon(activity) == R.drawable.detail_collected);
        // The stored row keyed by collectId "3" records user 1 and collectType 1.
        JSONObject row = backend.store.find("collects", "collectId", "3");
        assertEquals(1, row.getInt("userId"));
        assertEquals(1, row.getInt("collectType"));

        // A fresh open reads the favourite state back and shows the filled icon; a second tap
        // removes the only stored row.
        final TimeLineDetailActivity again = open(3, 0, 0).get();
        waitFor(() -> icon(again) == R.drawable.detail_collected);
        again.findViewById(R.id.detail_collect).performClick();
        waitFor(() -> icon(again) == R.drawable.detail_collect);
        assertEquals(0, backend.store.table("collects").length());
    }

    @Test
    public void savesTheWatchPositionReachedAndRestoresItOnTheNextMatch() throws Exception {
        login();
        // A match 20 minutes into episode 1: its items up to then show, the next one waits as a placeholder.
        ActivityController<TimeLineDetailActivity> first = open(1, 1, 20 * 60 * 1000L);
        final TimeLineDetailActivity watching = first.get();
        // A match makes the screen queue a service start; the test waits until the intent is
        // there.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Items up to minute 20 show, then a placeholder with the next item's episode and time,
        // 00:31:05.
        assertEquals(List.of("开场女主系的格纹围裙", "咖啡馆窗边的那盆绿植", "第1集 00:31:05"), rows(watching));
        ServiceController<ACRCloudService> follower = follow();

        // Five minutes later the user leaves: the follower tells the position reached, and it is saved.
        shadowOf(watching.getMainLooper()).idleFor(Duration.ofMinutes(5));
        watching.onBackPressed();
        waitFor(() -> backend.store.table("audioScans").length() == 1);
        JSONObject saved = backend.store.table("audioScans").getJSONObject(0);
        // The saved node is the match time plus the five idled minutes: (20 + 5) × 60 × 1000 =
        // 1,500,000 ms.
        assertEquals(List.of(1, 1, 1, 25 * 60 * 1000), List.of(saved.getInt("userId"), saved.getInt("timelineId"),
                saved.getInt("seriesNum"), saved.getInt("timelineNode")));
        assertTrue(watching.isFinishing());
        // The first screen and its follower are both destroyed before the second match is opened,
        // so follow later picks up the new start intent.
        first.destroy();
        follower.destroy();

        // A later match at minute 1 of the same episode resumes from the saved minute 25.
        ActivityController<TimeLineDetailActivity> second = open(1, 1, 60 * 1000L);
        final TimeLineDetailActivity resumed = second.get();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Resuming at 25 minutes still shows the same rows as at 20, because the next item at
        // 00:31:05 is still ahead.
        assertEquals(List.of("开场女主系的格纹围裙", "咖啡馆窗边的那盆绿植", "第1集 00:31:05"), rows(resumed));

        // With the user at the end of the list, playing on to 00:31:05 shows that item and the list follows it;
        // the next item is in episode 2, past the match.
        follower = follow();
        ListView list = resumed.findViewById(R.id.timeline_detail_list);
        // Selecting position 2 puts the user at the end of the list, which the list needs in order
        // to follow a new item.
        list.setSelection(2);
        // Seven idled minutes from 25 reach 32 minutes, past 00:31:05, so the mug item appears and
        // the placeholder moves on to the episode 2 item.
        shadowOf(resumed.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertEquals(List.of("开场女主系的格纹围裙", "咖啡馆窗边的那盆绿植", "男主送的马克杯", "第2集 00:05:00"), rows(resumed));
        // The list scrolled to keep the new item in view.
        assertEquals(3, list.getFirstVisiblePosition());
        waitFor(() -> pictured(list.getChildAt(0).findViewById(R.id.time_detail_product_head_img)));
        settledShot(resumed, "timeline-detail-following");

        // Leaving now saves the last item shown.
        resumed.onBackPressed();
        // (31 × 60 + 5) × 1000 = 1,865,000 ms, the node of the last item shown; it must overwrite
        // the earlier row rather than add a second one.
        waitFor(() -> backend.store.table("audioScans").getJSONObject(0).getInt("timelineNode") == (31 * 60 + 5) * 1000);
        assertEquals(1, backend.store.table("audioScans").length());
        second.destroy();
        follower.destroy();
    }

    /**
     * Builds and sets up the activity and returns the controller so tests can destroy it; open(id,
     * 0, 0) is a plain visit with no match extras.
     */
    private ActivityController<TimeLineDetailActivity> open(int id, int drama, long dramaTime) {
        Bundle extras = new Bundle();
        extras.putInt("contentId", id);
        if (drama != 0) {
            extras.putInt("drama", drama);
            extras.putLong("dramaTime", dramaTime);
        }
        Intent intent = new Intent(app, TimeLineDetailActivity.class).putExtras(extras);
        return Robolectric.buildActivity(TimeLineDetailActivity.class, intent).setup();
    }

    /** Starts the playback follower the detail screen asked for, as Android would. */
    private ServiceController<ACRCloudService> follow() {
        // getNextStartedService removes the intent it returns; startCommand(0, 1) delivers it with
        // flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(ACRCloudService.class, intent).create().startCommand(0, 1);
    }

    /** The timeline's rows as the user meets them scrolling down: an item's text, or "episode time" for a placeholder. */
    private static List<String> rows(TimeLineDetailActivity activity) {
        ListView list = activity.findViewById(R.id.timeline_detail_list);
        // The list adapter is a HeaderViewListAdapter, so rows are read from the wrapped adapter
        // without header views, and each row is built fresh by getView with no recycled view,
        // independent of scrolling.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View placeholder = row.findViewById(R.id.time_detail_item_art_sortnum);
            // A row with a sort number but no title view is a placeholder, shown as episode text
            // plus formatted time; any other row adds whichever of the three text views it has, in
            // that order.
            if (row.findViewById(R.id.timeline_detailitem_art_title) == null && placeholder != null) {
                out.add(((TextView) placeholder).getText() + " "
                        + ((TextView) row.findViewById(R.id.time_detail_item_art_formattime)).getText());
            } else {
                for (int id : new int[]{R.id.time_detail_product_head_content, R.id.time_detail_item_content, R.id.timeline_detailitem_art_title}) {
                    View t = row.findViewById(id);
                    if (t != null) out.add(((TextView) t).getText().toString());
                }
            }
        }
        return out;
    }

    /** Whether image shows a downloaded picture (not a placeholder shape). */
    private static boolean pictured(View image) {
        // A null image or a null drawable counts as not pictured.
        Drawable d = image == null ? null : ((ImageView) image).getDrawable();
        return d != null && !(d instanceof GradientDrawable);
    }

    /** Writes the screenshot once the pictures have faded in (the fade starts when they are first drawn). */
    private static void settledShot(TimeLineDetailActivity activity, String name) throws Exception {
        shot(activity, name);
        // 400 ms of idle lets the fade begun by the first shot finish before the file is written
        // again under the same name.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        shot(activity, name);
    }

    private static int icon(TimeLineDetailActivity activity) {
        // Returns the resource id the favourite icon's drawable was created from, so a state reads
        // as detail_collect or detail_collected.
        return shadowOf(((ImageView) activity.findViewById(R.id.detail_collect)).getDrawable()).getCreatedFromResId();
    }

    /** The episode cell showing number in the grid gridId. */
    private static View episode(TimeLineDetailActivity activity, int gridId, String number) {
        ViewGroup grid = activity.findViewById(gridId);
        // A missing grid gives null; every child is expected to contain a filmparts_text view.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.filmparts_text);
            if (cell.getText().toString().equals(number)) return cell;
        }
        return null;
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals text, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
