/*
 * Drives the home screen's second tab, the channel article list, through pull-up paging against
 * the test backend. The first test adds nine articles so the channel holds twelve. It checks that
 * the first page shows ten, that one pull-up brings the last two, and that a second pull-up asks
 * for page 3, shows a toast and adds nothing. It then taps a row to open the article. The second
 * test makes the backend refuse the list request and checks that a pull-up keeps the three rows.
 * The fields main and list are set inside each test before the helpers tabs, channelList, loaded
 * and pullUp read them.
 */
package com.mivivik.cordova.ui.article;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.backend.Backend;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mivivik.cordova.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArtPing2FragmentTest extends AppTest {

    /**
     * Assigned by each test; loaded and pullUp read list, so they may only run after the waitFor
     * that fills it.
     */
    private MainActivity main;
    private ListView list;

    @Test
    public void pagesThroughAChannelByPullingUpAndOpensAnArticle() throws Exception {
        // 9 more articles of the channel, older than the data's three: 12 in all, 10 a page.
        JSONArray articles = backend.store.table("articles");
        // Each step of i moves createdTime back by 86400000 ms, one day, so item 9 is the oldest
        // and is expected as the last row of page 2.
        for (int i = 1; i <= 9; i++) {
            articles.put(new JSONObject().put("id", 100 + i).put("className", "同款").put("articleClass", "2")
                    .put("title", "同款清单 第" + i + "期").put("preface", "")
                    .put("coverUrl", backend.url() + "/img/more-" + i + ".png")
                    .put("createdTime", 1764000000000L - i * 86400000L).put("status", "1").put("amount", 100 + i)
                    .put("author", "小编 Lily").put("keyword", new JSONArray().put("同款")));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The indicator's titles appear only after the channels load, so the test waits for at
        // least two before clicking tab 1.
        waitFor(() -> tabs().size() > 1);
        tabs().get(1).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.all_art_pager);
        // The lambda stores the found list in the field. The count of 10 is the seeded three plus
        // seven of the added nine. settled makes sure the pager has stopped scrolling before rows
        // are read.
        waitFor(() -> (list = channelList(pager)) != null && list.getCount() == 10 && settled(pager));
        assertTrue(texts(list).contains("秋冬风衣这样穿，剧里女主同款全收录"));
        shot(main, "channel");

        pullUp();
        // Page 2 brings the remaining two rows (12 in all); waiting for loaded() keeps the next
        // pull-up from starting while this one is still running.
        waitFor(() -> list.getCount() == 12 && loaded());
        // Scrolling to row 11 and idling the main looper lays out the last row, so texts can see
        // it.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("同款清单 第9期"));
        shot(main, "channel-more");

        pullUp();
        // A request for page 3 is made, but nothing is added; the count stays 12 and the latest
        // toast is the one asserted.
        waitFor(() -> backend.log.toString().contains("page=3") && loaded());
        assertEquals("没有了...", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getCount());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top, row position 1 is expected to open article id 2.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent article = started(main);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2L, article.getLongExtra("contentId", 0));
    }

    @Test
    public void aPullUpThatTheServerRefusesEnds() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabs().size() > 1);
        tabs().get(1).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.all_art_pager);
        waitFor(() -> (list = channelList(pager)) != null && list.getCount() == 3 && settled(pager));
        // The failing handler is registered after page 1 has loaded, so only the pull-up's request
        // is refused, with status 500.
        backend.on("GET", "/article/v2/articleList", r -> Backend.fail(500, "服务器繁忙"));

        pullUp();
        waitFor(() -> backend.log.toString().contains("page=2") && loaded());
        assertEquals(3, list.getCount());
    }

    private List<SimplePagerTitleView> tabs() {
        List<SimplePagerTitleView> out = new ArrayList<>();
        // all walks the whole indicator tree, because the title views sit several levels down.
        for (View v : all(main.findViewById(R.id.indicator))) {
            if (v instanceof SimplePagerTitleView) out.add((SimplePagerTitleView) v);
        }
        return out;
    }

    /** The article list of the 同款 channel (page 1 of the home pager, in the home fragment's child manager). */
    private ListView channelList(ViewPager pager) {
        // The home fragment is found by tag "see". Its pager pages carry the FragmentPagerAdapter
        // tag "android:switcher:<pager id>:<position>". The method returns null until that page
        // and its view exist, so waitFor can keep polling.
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("see").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.all_art_pager + ":1");
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.art_all_list);
    }

    /** Whether pager's scroll to its current page has ended (computeScroll steps it, as each drawn frame does). */
    private static boolean settled(ViewPager pager) {
        pager.computeScroll();
        // For example, with a width of 1080 and current item 1, the pager counts as settled once
        // scrollX reaches 1080.
        return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
    }

    private boolean loaded() {
        // The footer belongs to the list's parent refresh layout; its being GONE is taken as "no
        // load in progress".
        return ((View) list.getParent()).findViewById(R.id.refresh_footer).getVisibility() == View.GONE;
    }

    /** Scrolls the list to its end (loaded pictures make rows taller), then drags its refresh layout up 300 px. */
    private void pullUp() throws Exception {
        // Rows grow as pictures arrive, so the jump to the last row repeats until the list can no
        // longer scroll down.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            return !list.canScrollVertically(1);
        });
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Touches down at y 900, then moves up in 40 px steps from 860 to 600 and releases at 600,
        // all at x 200 and within 20 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        for (int y = 860; y >= 600; y -= 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 600, 0));
    }

    /**
     * Depth-first, parent before children, starting with v itself.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
