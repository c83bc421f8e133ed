/*
 * Opens the product class screen for class id 3, checks that its grid shows the class's products
 * after a two-cell header, and checks that tapping a product starts the product detail screen with
 * that product's id.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.content.Intent;
import android.widget.GridView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.mivivik.cordova.ui.home.ShopFragmentTest.settle;
import static org.junit.Assert.assertEquals;

public class ShopClazzActivityTest extends AppTest {

    @Test
    public void showsTheProductsOfTheClassAndOpensOne() throws Exception {
        ShopClazzActivity activity = Robolectric.buildActivity(ShopClazzActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.scene_detail_grid);
        // the header row (two cells) and three products
        waitFor(() -> grid.getAdapter().getCount() >= 5 && grid.getChildCount() >= 5);
        // Child 2 is the first product after the two header cells; each cell reads brand, then
        // series and name, then price.
        assertEquals(Arrays.asList("拾光", "《晨光咖啡馆》-复古黄铜台灯", "¥ 329"), texts(grid.getChildAt(2)));
        assertEquals(Arrays.asList("木子家居", "《晨光咖啡馆》-格纹棉麻围裙", "¥ 89"), texts(grid.getChildAt(4)));
        // Lets pending loading and layout finish before the screenshot is taken.
        settle(activity);
        shot(activity, "shop-class");

        // Child 3 is the second product; its detail intent carries product id "3".
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        Intent detail = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("productid"));
    }
}
