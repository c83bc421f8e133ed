/*
 * Opens ShopCategoryActivity with a category taken from the fake store's categories table and
 * checks its pager of product grids. Page 0 shows the whole category and each later page one
 * sub-category, each grid sorted by time unless the sort buttons change it. The helpers find page
 * fragments by the pager's default fragment tags and read the prices of the grid cells currently
 * laid out. The tests check tab names, sort order, the request parameters sent for a sub-category,
 * price sorting in both directions and opening a product.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.shizhefei.view.indicator.Indicator;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopCategoryActivityTest extends AppTest {

    /**
     * Set by open; every other helper reads the screen from here, so open must run first in each
     * test.
     */
    private ShopCategoryActivity activity;

    /** Opens the category the way the shop tab does: with the server's category as the ProdCategory extra. */
    private void open(int index) throws Exception {
        // The stored JSON row is turned into the entity the shop tab would pass, so the activity
        // receives the same type it gets in the app.
        ShopHomeEntity.MsgBean.ProdCategoryBean category = new Gson().fromJson(
                backend.store.table("categories").getJSONObject(index).toString(), ShopHomeEntity.MsgBean.ProdCategoryBean.class);
        Intent intent = new Intent().putExtra("ProdCategory", category);
        activity = Robolectric.buildActivity(ShopCategoryActivity.class, intent).setup().get();
    }

    /** The prices page position's grid shows, in order. */
    private List<String> prices(int position) {
        List<String> prices = new ArrayList<>();
        RecyclerView list = list(position);
        // The null check gives an empty list while the page does not exist yet, which keeps the
        // waits below polling instead of failing.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            View cell = list.getLayoutManager().findViewByPosition(i);
            // findViewByPosition gives null for cells that are not laid out, so only prices of
            // visible cells are collected.
            if (cell != null) prices.add(((android.widget.TextView) cell.findViewById(R.id.price)).getText().toString());
        }
        return prices;
    }

    private RecyclerView list(int position) {
        // The tag is the one FragmentPagerAdapter gives its pages; a page whose fragment or view
        // is missing counts as not built.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position) == null ? null
                : activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsAllOfTheCategoryThenASubCategoryAndOpensAProduct() throws Exception {
        // Category 2 is "家居生活", with the sub-categories "餐厨" and "灯具" after the "全部" tab.
        open(2);
        assertEquals("家居生活", texts(activity.findViewById(R.id.head_view)).get(0));
        Indicator tabs = (Indicator) activity.findViewById(R.id.indicator);
        assertEquals(Arrays.asList("全部", "餐厨", "灯具"), texts((View) tabs));
        // newest first
        waitFor(() -> prices(0).equals(Arrays.asList("¥329", "¥59", "¥89")));
        assertEquals(Arrays.asList("《晨光咖啡馆》", "拾光"), texts(list(0).getLayoutManager().findViewByPosition(0)).subList(0, 2));
        settle(activity);
        shot(activity, "shop-category");

        // Clicking a tab is expected to move the pager, so the wait below checks the current item
        // first.
        tabs.getItemView(1).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> prices(1).equals(Arrays.asList("¥59", "¥89")));
        // The sub-category request names its own class 31, its parent 3, page 1 and time sort.
        assertTrue(backend.log.toString(), backend.log.toString().contains("classId=31&classPId=3&page=1&sort=time"));
        settle(activity);
        shot(activity, "shop-category-sub");

        // Position 1 in the "餐厨" grid is the ¥89 item, which opens as product "1".
        list(1).getLayoutManager().findViewByPosition(1).findViewById(R.id.root_view).performClick();
        Intent detail = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("productid"));
    }

    @Test
    public void thePriceButtonSortsUpThenDownAndRecommendedSortsByTimeAgain() throws Exception {
        open(2);
        waitFor(() -> prices(0).equals(Arrays.asList("¥329", "¥59", "¥89")));
        // The first click on the price button asks for ascending price order.
        activity.findViewById(R.id.price_btn).performClick();
        waitFor(() -> backend.log.toString().contains("sort=price&order=asc"));
        // Ascending: ¥59, ¥89, ¥329.
        waitFor(() -> prices(0).equals(Arrays.asList("¥59", "¥89", "¥329")));
        activity.findViewById(R.id.price_btn).performClick();
        // A second click reverses the order to descending.
        waitFor(() -> prices(0).equals(Arrays.asList("¥329", "¥89", "¥59")));
        activity.findViewById(R.id.recommend_btn).performClick();
        // The recommended button brings back time order, the same as on first load.
        waitFor(() -> prices(0).equals(Arrays.asList("¥329", "¥59", "¥89")));
    }
}
