/*
 * Checks that NewProductMoreActivity loads new products page by page, newest first, and stops once
 * a page comes back shorter than a full one. The test adds 30 older products to the fake store,
 * opens the screen, and reads rows through the list's layout manager. It then scrolls to trigger
 * the second page and confirms in the backend log that exactly two page requests were made.
 */
package com.mivivik.cordova.ui.shop;

import android.support.v7.widget.RecyclerView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewProductMoreActivityTest extends AppTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
        // 30 older products besides the shop's 8: pages of 26 and 12
        for (int i = 1; i <= 30; i++) {
            // Each added product is a copy of product 1, so it belongs to the same shop and series
            // and only the fields set below differ.
            JSONObject p = new JSONObject(backend.store.find("products", "id", "1").toString());
            // createdTime drops by one second per i, so product 30 is the oldest and sorts last;
            // its price 1000 + 30 shows as ¥1030.
            p.put("prodName", "旧款 " + i).put("brandName", "旧款" + i).put("priceValue", 1000 + i).put("createdTime", 1700000000000L - i * 1000L);
            backend.store.insert("products", p);
        }
        NewProductMoreActivity activity = Robolectric.buildActivity(NewProductMoreActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // With 8 shop products plus 30 added, 38 in all, a first page of 26 rows is expected.
        waitFor(() -> list.getAdapter().getItemCount() == 26 && list.getChildCount() > 0);
        assertEquals("新品推荐", ((HeadViewNormal) activity.findViewById(R.id.head_view)).getMiddleTextView().getText().toString());
        // newest first
        assertEquals(Arrays.asList("《城南新事》", "远行", "¥1299"), texts(list.getLayoutManager().findViewByPosition(0)));
        settle(activity);
        shot(activity, "new-products");

        // Scrolling to the last row of the first page, index 25, triggers the next load.
        list.scrollToPosition(25);
        // the second page and the end footer
        waitFor(() -> list.getAdapter().getItemCount() == 26 + 12 + 1);
        // Paging here is one-based: the second load asks for page=2.
        assertTrue(backend.log.toString(), backend.log.contains("GET /shop/newprod/v1/getallprod?page=2&token="));
        list.scrollToPosition(37);
        waitFor(() -> list.getLayoutManager().findViewByPosition(37) != null);
        // Index 37 is the last product row, the oldest added product.
        assertEquals(Arrays.asList("《晨光咖啡馆》", "旧款30", "¥1030"), texts(list.getLayoutManager().findViewByPosition(37)));
        // the short page ended the paging
        list.scrollToPosition(38);
        waitFor(() -> true);
        // Two requests in all: a page of 12, under 26, ended the paging, so scrolling onto the
        // footer asks for nothing more.
        assertEquals(2, backend.log.stream().filter(l -> l.startsWith("GET /shop/newprod/v1/getallprod")).count());
    }
}
