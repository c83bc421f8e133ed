/*
 * Opens HorizontalActivity under Robolectric and checks that the weekly-picks list shows four
 * products plus an end footer, with the expected brands and prices and the screen title. After a
 * screenshot it clicks the first product row and checks that the product detail screen is started
 * with that product's id.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Intent;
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

public class HorizontalActivityTest extends AppTest {

    @Test
    public void showsTheWeeklyPicksAndOpensOne() throws Exception {
        // No intent extras are needed; the page loads its picks on its own once set up.
        HorizontalActivity activity = Robolectric.buildActivity(HorizontalActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // four picks and the end footer
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals("本周精选", ((HeadViewNormal) activity.findViewById(R.id.head_view)).getMiddleTextView().getText().toString());
        // The helper from the special-detail test gathers texts across the list, so the check
        // covers every pick and not only one row.
        List<String> texts = ShopSpecialDetailActivityTest.allTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("木子家居", "¥89", "拾光", "¥59", "EVE", "¥699", "远行", "¥239")));
        list.scrollToPosition(0);
        // Position 1 is the first product row, and the wait makes sure it has been laid out before
        // it is clicked.
        waitFor(() -> list.getLayoutManager().findViewByPosition(1) != null);
        settle(activity);
        shot(activity, "weekly-picks");

        // The click goes to root_view inside the row, since that is the view that handles opening
        // the product.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.root_view).performClick();
        Intent detail = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first pick opens with productid "3" as a String extra.
        assertEquals("3", detail.getStringExtra("productid"));
    }
}
