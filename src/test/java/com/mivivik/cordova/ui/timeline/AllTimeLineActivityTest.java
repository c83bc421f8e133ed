/*
 * Exercises the all-timelines screen, opened with timeLineId 0, whose pager holds one fragment per
 * tab listing timelines grouped under month headers; a tap on one opens its detail. Fragments are
 * looked up by the tag FragmentPagerAdapter gives them, built from the pager id and the position.
 * The test waits on covers, which counts cover images that already hold a drawable, so a tab is
 * compared only once all its covers have loaded. page then reads the tab's texts in screen order,
 * dropping the bracket characters around titles.
 */
package com.mivivik.cordova.ui.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AllTimeLineActivityTest extends AppTest {

    @Test
    public void listsTimelinesByCategoryInMonthGroupsAndOpensOne() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("timeLineId", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTimeLineActivity.class).putExtras(extras);
        final AllTimeLineActivity activity = Robolectric.buildActivity(AllTimeLineActivity.class, intent).setup().get();
        // Tab 0 lists five timelines, so five loaded covers mean its list is complete; the
        // expected list is each month header followed by its titles and status texts.
        waitFor(() -> covers(fragment(activity, 0).getView()) == 5);
        assertEquals(Arrays.asList("2025年12月", "城南新事", "已更新至4集", "晨光咖啡馆", "已完结",
                "2025年11月", "周末好时光", "已更新至2集", "追光者", "完整版", "2025年10月", "海边的夏天", "预告版"), page(activity, 0));
        shot(activity, "timeline-all");

        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(2).performClick();
        waitFor(() -> covers(fragment(activity, 2).getView()) == 2);
        assertEquals(Arrays.asList("2025年12月", "城南新事", "已更新至4集", "晨光咖啡馆", "已完结"), page(activity, 2));
        shot(activity, "timeline-all-tv");

        View title = find(fragment(activity, 2).getView(), "晨光咖啡馆");
        while (title.getId() != R.id.root_view) title = (View) title.getParent();
        title.performClick();
        Intent opened = started(activity);
        assertEquals(TimeLineDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getExtras().getInt("contentId"));
    }

    private static Fragment fragment(AllTimeLineActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so a
        // tab's fragment is found without the adapter; it is null for a tab not created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.all_art_pager + ":" + position);
    }

    /** The texts of a tab's list, without the title brackets. */
    private static List<String> page(AllTimeLineActivity activity, int position) {
        List<String> out = new ArrayList<>();
        Fragment f = fragment(activity, position);
        // A tab whose fragment or view does not exist yet yields an empty list instead of failing.
        if (f == null || f.getView() == null) return out;
        for (String t : texts(f.getView())) {
            if (!t.equals("《") && !t.equals("》")) out.add(t);
        }
        return out;
    }

    /** How many timeline covers under view show their picture. */
    private static int covers(View view) {
        if (view == null) return 0;
        // A cover counts once its drawable is set; any other view is searched through its
        // children, and a non-group view without that id counts 0.
        if (view.getId() == R.id.all_timeline_item_img) return ((ImageView) view).getDrawable() != null ? 1 : 0;
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += covers(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    private static View find(View view, String text) {
        // Depth-first search returning the first TextView whose whole text equals text, or null if
        // none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
