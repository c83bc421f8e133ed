/*
 * Drives the special-detail screen under Robolectric against the test backend. It opens the screen
 * with a "specialID" extra and checks its title, list items, product clicks, timeline link, share
 * popup and an unknown id. The private open helper builds and sets up the activity, then waits
 * until the recycler has more than one item and more than one child view, so each test that uses
 * it starts from a loaded list. allTexts scrolls through every adapter position and collects the
 * texts of the bound view; it is package-visible and reused by SingleActivityTest.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopSpecialDetailActivityTest extends AppTest {

    private ShopSpecialDetailActivity open(int specialId) throws Exception {
        final ShopSpecialDetailActivity activity = Robolectric.buildActivity(ShopSpecialDetailActivity.class,
                new Intent().putExtra("specialID", specialId)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The header alone is not enough here: the wait needs more than one adapter item and more
        // than one attached child, which a special that loads nothing cannot satisfy.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        return activity;
    }

    /** Texts of every item of list, scrolling it through. */
    static List<String> allTexts(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int position = i;
            View item = null;
            // Scrolling only requests a layout, so the main looper is idled up to 50 times until
            // the layout manager has a view for the position; if it still has none, item stays
            // null and is handed to texts as is.
            for (int tries = 0; item == null && tries < 50; tries++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                item = list.getLayoutManager().findViewByPosition(position);
            }
            out.addAll(texts(item));
        }
        return out;
    }

    @Test
    public void showsTheSpecialWithItsProductsAndOpensOne() throws Exception {
        ShopSpecialDetailActivity activity = open(1);
        assertEquals("晨光咖啡馆 同款专场", ((HeadViewNormal) activity.findViewById(R.id.head_view)).getMiddleTextView().getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // the header, five products, the end footer
        assertEquals(7, list.getAdapter().getItemCount());
        // settle runs before shot so the screenshot shows the settled screen rather than one
        // mid-layout.
        settle(activity);
        shot(activity, "special-detail");
        List<String> texts = allTexts(list);
        // containsAll checks presence, not order, and the collected list is the failure message,
        // so a missing text shows what was actually found.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("把剧里那间咖啡馆的温柔带回家",
                "¥89", "¥199", "¥59", "¥329", "¥699", "木子家居", "北纬", "拾光", "EVE")));

        // Position 2 is the second product after the header at 0; its root_view click must start
        // ShopDetailActivity with productid "2" as a string extra.
        list.scrollToPosition(2);
        waitFor(() -> list.getLayoutManager().findViewByPosition(2) != null);
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.root_view).performClick();
        Intent detail = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("productid"));
    }

    @Test
    public void onlyASpecialOfATimelineLinksToIt() throws Exception {
        ShopSpecialDetailActivity activity = open(1);
        // Special 1 belongs to timeline 1, so its link is shown and opens the timeline detail with
        // contentId 1 as an int extra.
        View link = activity.findViewById(R.id.go_to_timeline);
        assertTrue(link.isShown());
        link.performClick();
        Intent timeline = started(activity);
        assertEquals(TimeLineDetailActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals(1, timeline.getIntExtra("contentId", 0));

        // Special 2 is opened fresh and must hide the link.
        assertFalse(open(2).findViewById(R.id.go_to_timeline).isShown());
    }

    @Test
    public void sharesTheSpecialOnceItHasLoaded() throws Exception {
        ShopSpecialDetailActivity activity = open(1);
        View share = ((HeadViewNormal) activity.findViewById(R.id.head_view)).getRightView();
        assertTrue(share.isShown());
        share.performClick();
        // The share button opens a popup window; btn_wx in its content view is clicked, and the
        // test then waits for the toast a cancelled share produces.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_wx).performClick();
        waitFor(() -> "WEIXIN 分享取消了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSpecialThatIsGoneStopsLoadingAndShowsNothing() throws Exception {
        // Built directly rather than through open, because id 99 leaves the list empty and open's
        // wait for more than one item would not be met; here the test waits for the refresh
        // spinner to stop and expects zero items, not even a header.
        ShopSpecialDetailActivity activity = Robolectric.buildActivity(ShopSpecialDetailActivity.class,
                new Intent().putExtra("specialID", 99)).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
