/*
 * Checks the same-style screen, which is opened with no extras. A normal load must show five
 * products under a fixed title and open product detail on a click. A first page that fails must
 * leave an empty list with the spinner stopped. Item texts come from
 * ShopSpecialDetailActivityTest.allTexts, which scrolls the list, so later view lookups first
 * scroll back to the top.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SingleActivityTest extends AppTest {

    @Test
    public void showsTheSameStyleProductsAndOpensOne() throws Exception {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Requires exactly five adapter items and at least one bound child before anything is
        // read.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals("本周同款", ((HeadViewNormal) activity.findViewById(R.id.head_view)).getMiddleTextView().getText().toString());
        List<String> texts = ShopSpecialDetailActivityTest.allTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北纬", "¥199", "拾光", "¥329", "¥259", "远行", "¥1299")));
        // allTexts left the list scrolled to its end, so it goes back to position 0 and the test
        // waits until position 3 has a view before the screenshot and the click.
        list.scrollToPosition(0);
        waitFor(() -> list.getLayoutManager().findViewByPosition(3) != null);
        settle(activity);
        shot(activity, "same-style");

        list.getLayoutManager().findViewByPosition(3).findViewById(R.id.root_view).performClick();
        Intent detail = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product at position 3 carries productid "8"; product ids do not follow list
        // positions.
        assertEquals("8", detail.getStringExtra("productid"));
    }

    @Test
    public void aFirstPageThatFailsStopsTheSpinnerAndShowsNothing() throws Exception {
        // Every GET to this path throws, so the activity's first page request fails.
        backend.on("GET", "/shop/v1/getsameprodofweek", r -> { throw new IllegalStateException("down"); });
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).setup().get();
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        // Waiting on the logged request proves the first page was really asked for, with page=1
        // and an empty token, before the stopped spinner is trusted.
        waitFor(() -> backend.log.contains("GET /shop/v1/getsameprodofweek?token=&page=1") && !refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
