/*
 * Tests the scene detail screen against the backend's scenes, products and collects tables. open
 * builds the activity with the "seceneId" extra the lists use and waits until the grid is filled.
 * The tests cover the shown content and opening a product, and turning the favourite on and back
 * off. They also cover the login redirect for a logged-out user and the toast shown when the scene
 * picture cannot be saved.
 */
package com.mivivik.cordova.oldui.activity.scene;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scene: its picture, description and products (sold-out ones marked), favourites. */
public class SceneDetailActivityTest extends AppTest {

    /** Opens scene id as the lists do (a "seceneId" extra) and waits until its products show. */
    private SceneDetailActivity open(String id, int products) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class);
        intent.putExtra("seceneId", id);
        final SceneDetailActivity a = Robolectric.buildActivity(SceneDetailActivity.class, intent).setup().get();
        final GridView grid = a.findViewById(R.id.scene_detail_grid);
        // The grid count is two leading cells plus the products, so scene "2" with 2 products
        // expects 4. At least three laid-out children ensure the first product cell, child 2,
        // exists before tests read it.
        waitFor(() -> grid.getCount() == 2 + products && grid.getChildCount() >= 3);
        return a;
    }

    private static int likeIcon(SceneDetailActivity a) {
        // Returns the resource id the like icon's drawable was created from, which is how collect
        // and collected are told apart.
        return shadowOf(((ImageView) a.findViewById(R.id.depart_first_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSceneWithItsProductsAndOpensOne() throws Exception {
        SceneDetailActivity a = open("2", 2);
        final long end = System.currentTimeMillis() + 1000;
        // A fixed one-second pause before the screenshot; the assertions below do not depend on
        // it.
        waitFor(() -> System.currentTimeMillis() > end);
        shot(a, "scene_detail");
        assertEquals("晨光咖啡馆·街角", ((TextView) a.findViewById(R.id.scenedetail_title)).getText().toString());
        GridView grid = a.findViewById(R.id.scene_detail_grid);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("晨光咖啡馆·街角|下雪的街角，双排扣风衣配羊毛围巾",
                "EVE", "《晨光咖啡馆》-双排扣长风衣", "¥ 699.00", "北纬", "《晨光咖啡馆》-羊毛混纺围巾", "¥ 199.00")));
        // Child 2 is the first product, which shows the sold-out mark, and child 3, the second
        // product, has it gone.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.shop_sorry).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.shop_sorry).getVisibility());
        // Scrolls the grid 1200 pixels with zero duration, then pauses half a second so the
        // products show in the second screenshot.
        grid.smoothScrollBy(1200, 0);
        final long later = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > later);
        shot(a, "scene_detail_products");

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent product = started(a);
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        // Clicking the second product cell starts product detail with that product's id, "2", as
        // the "productid" extra.
        assertEquals("2", product.getStringExtra("productid"));
    }

    @Test
    public void addsTheSceneToFavouritesWhichItShowsWhenOpenedAgain() throws Exception {
        login();
        final SceneDetailActivity a = open("1", 3);
        assertEquals(R.drawable.collect, likeIcon(a));
        a.findViewById(R.id.depart_first_like).performClick();
        waitFor(() -> likeIcon(a) == R.drawable.collected);
        // As on the settings screen, no favourite request may carry the token as a query
        // parameter.
        for (String line : backend.log) if (line.contains("/saveCollect")) assertFalse(line, line.contains("token="));
        // The favourite row is keyed by the scene id as collectId, stored with collectType 3 for
        // user 1.
        JSONObject row = backend.store.find("collects", "collectId", "1");
        assertEquals(3, row.getInt("collectType"));
        assertEquals(1, row.getInt("userId"));

        final SceneDetailActivity again = open("1", 3);
        // Reopening the scene reads the favourite back from the backend, so the icon starts
        // filled, and clicking it again deletes the row.
        assertEquals(R.drawable.collected, likeIcon(again));
        again.findViewById(R.id.depart_first_like).performClick();
        waitFor(() -> likeIcon(again) == R.drawable.collect);
        assertEquals(0, backend.store.table("collects").length());
    }

    @Test
    public void favouritingAsksToLogInFirst() throws Exception {
        SceneDetailActivity a = open("1", 3);
        a.findViewById(R.id.depart_first_like).performClick();
        // Logged out, the click starts the login screen and no saveCollect request is sent.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        assertFalse(backend.log.toString(), backend.log.toString().contains("saveCollect"));
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSaysSo() throws Exception {
        // Scene 2's image URL is pointed at a path on the test backend before opening, and saving
        // that picture is expected to fail.
        backend.store.find("scenes", "id", 2).put("img_url", backend.url() + "/pics/scene-2");
        SceneDetailActivity a = open("2", 2);
        // Clicking this view starts the picture save, and its failure toast is awaited.
        a.findViewById(R.id.scene_loading).performClick();
        waitFor(() -> "保存图片失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
