/*
 * Opens the home screen's fifth tab (index 4) and checks its timeline list. The list must hold
 * five entries, its first row must show the expected title, subtitle, progress and date, and
 * tapping the second row must open TimeLineDetailActivity with contentId 1. Tab lookup, page
 * lookup and the settled check are reused from PingFragmentTest.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JuQingTimeLineFragmentTest extends AppTest {

    @Test
    public void theDramaTabListsTimelinesNewestFirstAndOpensOne() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PingFragmentTest.tabs(main).size() > 4);
        PingFragmentTest.tabs(main).get(4).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.all_art_pager);
        // list(main) is called afresh on each poll, because the page fragment and its view only
        // exist once the tab has loaded.
        waitFor(() -> list(main) != null && list(main).getCount() == 5 && PingFragmentTest.settled(pager));
        ListView list = list(main);
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.containsAll(Arrays.asList("城南新事：每一集的好物清单", "第3集更新，外婆的毛衣同款上线", "更新至4集/5件同款单品", "12/14")));
        assertTrue(texts(list).contains("晨光咖啡馆：剧中同款全收录"));
        shot(main, "home-drama");

        // The click goes to the row's root_view, and position 1 is expected to carry timeline id
        // 1.
        list.getChildAt(1).findViewById(R.id.root_view).performClick();
        Intent detail = started(main);
        assertEquals(TimeLineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("contentId", 0));
    }

    private static ListView list(MainActivity main) {
        // Returns null until page 4's fragment and its view exist.
        Fragment f = PingFragmentTest.page(main, 4);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.art_all_list);
    }
}
