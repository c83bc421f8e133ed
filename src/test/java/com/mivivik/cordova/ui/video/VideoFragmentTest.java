/*
 * Tests the video tab of MainActivity against the app's test backend. openTab runs first in each
 * test: it builds the main screen, clicks the tab and fills the fields main and list, which the
 * row, like-icon and drawing helpers read. row forces a measure and layout so the holder for a
 * position exists at once. settle and drawn draw the window so that fades and the refresh spinner
 * advance, and requests counts matching lines of the backend log. The tests cover paging, a
 * missing author, pull to refresh, play counts, an ad before playing, likes and the detail
 * screen's result.
 */
package com.mivivik.cordova.ui.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab: the videos page by page, pull to refresh, playing one, liking from the list, opening one. */
public class VideoFragmentTest extends AppTest {

    /**
     * Set by openTab; null before it.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Starts the main screen, opens the video tab and waits for its first page. */
    private void openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_love_ll).performClick();
        waitFor(() -> main.findViewById(R.id.video_recycler) != null);
        list = main.findViewById(R.id.video_recycler);
        // The first page holds 10 videos, and row 0 must also be laid out before rows are read.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && row(0) != null);
    }

    /** The row at position (scrolled into view). */
    private View row(int position) {
        // scrollToPosition only records the target; the measure and layout at the list's current
        // size and bounds that follow lay the children out now, without waiting for a frame.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position has no laid-out holder, so waitFor conditions can poll row(n) !=
        // null.
        return holder == null ? null : holder.itemView;
    }

    private int likeIcon(int position) {
        // Robolectric's shadow drawable gives the resource id the drawable was loaded from, which
        // the tests compare with R.drawable.video_zan or video_zan_click.
        return shadowOf(((ImageView) row(position).findViewById(R.id.video_love)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the pictures load for a second, drawing the screen (fades and the refresh spinner run as it is drawn). */
    private void settle() throws Exception {
        final long end = System.currentTimeMillis() + 1000;
        // drawn() always returns true, so each poll draws a frame and the condition turns true
        // only after the wall-clock second has passed.
        waitFor(() -> drawn() && System.currentTimeMillis() > end);
    }

    private boolean drawn() throws Exception {
        View root = main.getWindow().getDecorView();
        // the window's drawing time, which view animations run by, moves only when a real frame is drawn
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        // mAttachInfo and its mDrawingTime are private framework fields, so they are reached by
        // reflection.
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // Set to the looper clock before drawing, so animations compute their progress from the
        // current time.
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // Draws the whole decor view into an ARGB_8888 bitmap of its size; nothing reads the
        // bitmap afterwards.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private int requests(String part) {
        int n = 0;
        // The log is read while holding its own monitor.
        synchronized (backend.log) {
            for (String line : backend.log) if (line.contains(part)) n++;
        }
        return n;
    }

    @Test
    public void listsTheVideosAndLoadsPagesUntilOneComesBackEmpty() throws Exception {
        openTab();
        settle();
        shot(main, "video_tab");
        List<String> first = texts(row(0));
        // "1280" is video 1's stored amount, which the play test sees rise to 1281.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("林小夏", "2025-12-12 20:00",
                "晨光咖啡馆：女主风衣的三种穿法", "1280", "2")));
        assertTrue(texts(row(1)).toString(), texts(row(1)).containsAll(Arrays.asList("阿布", "小户型客厅改造，一周末完成", "860", "0")));

        // A far scroll down reaches the end and loads page 2, which adds 2 videos for 12 in all.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(11)).toString(), texts(row(11)).contains("一盏台灯改变书房氛围"));
        list.scrollBy(0, 100000);
        // Scrolling to the end again asks for page 3 once; the count stays at 12, so that page is
        // empty.
        waitFor(() -> requests("getVideoList?page=3") == 1);
        // Scrolling up and back down to the end must not ask for page 4, because an empty page
        // ends paging.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(0, requests("getVideoList?page=4"));
    }

    @Test
    public void aVideoWithoutAuthorInfoIsListedWithoutAnAuthor() throws Exception {
        // The author field is dropped from video 2 before the first page is fetched.
        backend.store.find("videos", "id", 2).remove("author");
        openTab();
        assertTrue(texts(row(0)).toString(), texts(row(0)).contains("林小夏"));
        List<String> second = texts(row(1));
        assertTrue(second.toString(), second.contains("小户型客厅改造，一周末完成"));
        assertFalse(second.toString(), second.contains("阿布"));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        openTab();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The title changes on the backend only after pages 1 and 2 are loaded, so only a reload
        // can show it.
        backend.store.find("videos", "id", 1).put("title", "女主风衣的三种穿法（加长版）");
        // The pull starts only once the list is at its top, with row 0 laid out and no room to
        // scroll up.
        waitFor(() -> row(0) != null && !list.canScrollVertically(-1));
        View layout = main.findViewById(R.id.video_refresh);
        long t = SystemClock.uptimeMillis();
        // One drag through the refresh layout: down at y 300, then 30 moves in 40 px steps from
        // 340 to 1500, then up at 1500.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        for (int y = 340; y <= 1500; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 1500, 0));
        // Five rounds of drawing and 100 ms of looper time let the spinner animation, which
        // advances only as it is drawn, finish and start the refresh.
        for (int i = 0; i < 5; i++) {
            drawn();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The refresh replaces the list with page 1 again, 10 videos, now showing the new title.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && texts(row(0)).contains("女主风衣的三种穿法（加长版）"));
        // Page 1 is requested twice: once on opening and once on refresh.
        assertEquals(2, requests("getVideoList?page=1"));
        list.scrollBy(0, 100000);
        // After the refresh, paging restarts from page 2.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void playingAVideoRaisesItsPlayCount() throws Exception {
        openTab();
        SampleCoverVideo player = row(0).findViewById(R.id.video_item_player);
        player.getStartButton().performClick();
        // Playing video 1 raises its stored amount from 1280 to 1281.
        waitFor(() -> backend.store.find("videos", "id", 1).getInt("amount") == 1281);
        assertEquals("暂停", ((TextView) player.getStartButton()).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.thumb).getVisibility());
        shot(main, "video_playing");
        // Video 2's amount stays at 860, so only the played video is counted.
        assertEquals(860, backend.store.find("videos", "id", 2).getInt("amount"));
    }

    @Test
    public void aVideoWithAnAdShowsItFullScreenBeforeItsFirstPlay() throws Exception {
        openTab();
        // Row 3's video carries an ad.
        SampleCoverVideo player = row(3).findViewById(R.id.video_item_player);
        player.getStartButton().performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The full-screen player is taken to be the last child added to the content frame.
        final SampleCoverVideo full = (SampleCoverVideo) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, full.findViewById(R.id.video_adv).getVisibility());
        settle();
        shot(main, "video_ad");
        // Nothing is counted while the ad shows.
        assertEquals(0, requests("addAmount"));
        // Once the ad hides, the video plays, and only then is its amount raised.
        waitFor(() -> full.findViewById(R.id.video_adv).getVisibility() == View.GONE
                && backend.store.find("videos", "id", 4).getInt("amount") == 2311);
        assertEquals("暂停", ((TextView) full.getStartButton()).getText().toString());
    }

    @Test
    public void likesAndUnlikesAVideoFromTheList() throws Exception {
        login();
        // A like (collectType 6) of video "2" by user 1 exists before the tab opens, so row 1
        // starts liked.
        backend.store.table("collects").put(new JSONObject().put("userId", 1).put("collectType", 6).put("collectId", "2"));
        openTab();
        assertEquals(R.drawable.video_zan, likeIcon(0));
        assertEquals(R.drawable.video_zan_click, likeIcon(1));

        row(0).findViewById(R.id.add_like).performClick();
        waitFor(() -> likeIcon(0) == R.drawable.video_zan_click);
        // Liking row 0 stores a collect for video "1", type 6, user 1.
        JSONObject liked = backend.store.find("collects", "collectId", "1");
        assertEquals(6, liked.getInt("collectType"));
        assertEquals(1, liked.getInt("userId"));

        row(1).findViewById(R.id.add_like).performClick();
        waitFor(() -> likeIcon(1) == R.drawable.video_zan);
        // Unliking row 1 deletes its collect, leaving only the like just made.
        assertEquals(null, backend.store.find("collects", "collectId", "2"));
        assertEquals(1, backend.store.table("collects").length());
        // No /saveCollect request may carry a token= parameter.
        for (String line : backend.log) if (line.contains("/saveCollect")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void likingLoggedOutOpensTheLogin() throws Exception {
        openTab();
        row(0).findViewById(R.id.add_like).performClick();
        // Logged out, the like opens LoginActivity and sends nothing to the backend.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertFalse(backend.log.toString().contains("saveCollect"));
    }

    @Test
    public void aRowOpensItsDetailWhoseFavouriteTheRowThenShows() throws Exception {
        login();
        openTab();
        // The comment button opens the detail for result with request code 1101, video 2 and
        // gotoComment set.
        row(1).findViewById(R.id.add_pinglun).performClick();
        ShadowActivity.IntentForResult comments = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1101, comments.requestCode);
        assertEquals(2, comments.intent.getIntExtra("videoId", 0));
        assertTrue(comments.intent.getBooleanExtra("gotoComment", false));

        // Tapping the row itself opens the detail with the same request code, for video 1 at
        // position 0, with isLike false and no gotoComment.
        row(0).findViewById(R.id.all_videoo).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1101, opened.requestCode);
        assertEquals(VideoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.intent.getIntExtra("videoId", 0));
        assertEquals(0, opened.intent.getIntExtra("videoPosition", -1));
        assertFalse(opened.intent.getBooleanExtra("isLike", true));
        assertFalse(opened.intent.getBooleanExtra("gotoComment", false));

        final VideoActivity detail = Robolectric.buildActivity(VideoActivity.class, opened.intent).setup().get();
        waitFor(() -> texts(detail.findViewById(R.id.art_detail_list)).contains("晨光咖啡馆：女主风衣的三种穿法"));
        detail.findViewById(R.id.detail_collect).performClick();
        final ImageView collect = detail.findViewById(R.id.detail_collect);
        // The detail's collect icon turns to detail_collected, and the backend then holds the
        // collect.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.detail_collected);
        assertNotNull(backend.store.find("collects", "collectId", "1"));
        detail.findViewById(R.id.detail_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail's result goes back to main, which marks row 0 liked while row 1 stays
        // unliked.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> likeIcon(0) == R.drawable.video_zan_click);
        assertEquals(R.drawable.video_zan, likeIcon(1));
    }
}
