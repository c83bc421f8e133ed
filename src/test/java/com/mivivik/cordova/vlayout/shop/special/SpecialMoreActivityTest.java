/*
 * Tests the past specials screen. The first test adds 20 older specials to the backend's 3, so
 * page 1 has 20 rows and page 2 the other 3. It checks the title and that the newest special comes
 * first with its month/day. It also checks that scrolling to row 19 requests page 2 and that
 * tapping row 1 opens that special's detail. The second test makes the list request fail and
 * expects the spinner stopped and no rows.
 */
package com.mivivik.cordova.vlayout.shop.special;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpecialMoreActivityTest extends AppTest {

    @Test
    public void pagesThroughThePastSpecialsAndOpensOne() throws Exception {
        // 20 older specials besides the shop's 3: pages of 20 and 3
        for (int i = 1; i <= 20; i++) {
            // Created times step back one day (86400000 ms) per i from a fixed instant, so i = 1
            // is the newest added and i = 20 the oldest.
            backend.store.insert("specials", new JSONObject().put("outCoverUrl", backend.url() + "/img/old-special-" + i + ".png")
                    .put("createdTime", 1700000000000L - i * 86400000L));
        }
        SpecialMoreActivity activity = Robolectric.buildActivity(SpecialMoreActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Rows must be laid out as well as counted before the first row is read.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("往期专场", ((HeadViewNormal) activity.findViewById(R.id.head_view)).getMiddleTextView().getText().toString());
        // newest first, with their month/day
        assertEquals(Arrays.asList("12/06"), texts(list.getLayoutManager().findViewByPosition(0)));
        settle(activity);
        shot(activity, "past-specials");

        list.scrollToPosition(19);
        // The 20 + 3 specials plus one more row.
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 3 + 1);
        // The page 2 request carries an empty token parameter.
        assertTrue(backend.log.toString(), backend.log.contains("GET /special/v1/specialList?token=&page=2"));

        list.scrollToPosition(0);
        waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.root_view).performClick();
        Intent detail = started(activity);
        assertEquals(ShopSpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 opens ShopSpecialDetailActivity for special 2.
        assertEquals(2, detail.getIntExtra("specialID", 0));
    }

    @Test
    public void aFirstPageThatFailsStopsTheSpinnerAndShowsNothing() throws Exception {
        // Every list request now throws on the backend, so the first page fails.
        backend.on("GET", "/special/v1/specialList", r -> { throw new IllegalStateException("down"); });
        SpecialMoreActivity activity = Robolectric.buildActivity(SpecialMoreActivity.class).setup().get();
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        // Waits until page 1 has been requested and the spinner is off.
        waitFor(() -> backend.log.contains("GET /special/v1/specialList?token=&page=1") && !refresh.isRefreshing());
        // The failed page leaves the adapter empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
