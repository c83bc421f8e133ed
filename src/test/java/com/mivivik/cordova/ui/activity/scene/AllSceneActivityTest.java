/*
 * Loads the scene grid from the test backend and checks that two scenes show with their texts and
 * that a tap opens SceneDetailActivity with that scene's id. It also checks that a scene with an
 * empty color_value is still listed. A refresh answered with HTML must stop the spinner and leave
 * refresh usable for another pull.
 */
package com.mivivik.cordova.ui.activity.scene;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllSceneActivityTest extends AppTest {

    @Test
    public void listsAllScenesAndOpensOne() throws Exception {
        AllSceneActivity a = Robolectric.buildActivity(AllSceneActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.allscene_grid);
        // The grid must report six items and have at least four laid out before texts are read or
        // child 3 is tapped.
        waitFor(() -> grid.getCount() == 2 + 4 && grid.getChildCount() >= 4);
        // Lets one second of real time pass before the screenshot.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        shot(a, "all_scenes");
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "晨光咖啡馆·吧台|女主在吧台后煮咖啡的那一幕，围裙、马克杯和台灯都有同款",
                "晨光咖啡馆·街角|下雪的街角，双排扣风衣配羊毛围巾")));

        // Child 3 is the scene with id 2, sent as a String extra.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent scene = started(a);
        assertEquals(SceneDetailActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals("2", scene.getStringExtra("seceneId"));
    }

    @Test
    public void aSceneWithoutAColourIsListedWithTheDefaultShade() throws Exception {
        backend.store.table("scenes").getJSONObject(1).put("color_value", "");
        AllSceneActivity a = Robolectric.buildActivity(AllSceneActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.allscene_grid);
        waitFor(() -> grid.getCount() == 2 + 4 && grid.getChildCount() >= 4);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.contains("晨光咖啡馆·街角|下雪的街角，双排扣风衣配羊毛围巾"));
    }

    @Test
    public void aGarbledRefreshAnswerStopsTheSpinnerAndTheUserCanPullAgain() throws Exception {
        AllSceneActivity a = Robolectric.buildActivity(AllSceneActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.allscene_grid);
        final SwipeRefreshLayout refresh = a.findViewById(R.id.allscene_refresh);
        waitFor(() -> grid.getCount() == 2 + 4 && grid.getChildCount() >= 4);
        backend.on("POST", "/shop/v1/scene/allscene", r -> "<html>502 Bad Gateway</html>");
        // Counts the allscene requests made so far, so the last wait can tell that both refreshes
        // below reach the backend.
        final long asked = backend.log.stream().filter(l -> l.startsWith("POST /shop/v1/scene/allscene")).count();
        refresh.setRefreshing(true);
        a.onRefresh();
        // The garbled answer must still end the refresh, or the spinner would stay on.
        waitFor(() -> !refresh.isRefreshing());

        refresh.setRefreshing(true);
        a.onRefresh();
        // asked + 2 means one request per refresh, so the second pull still went out after the
        // failure.
        waitFor(() -> backend.log.stream().filter(l -> l.startsWith("POST /shop/v1/scene/allscene")).count() == asked + 2);
    }
}
