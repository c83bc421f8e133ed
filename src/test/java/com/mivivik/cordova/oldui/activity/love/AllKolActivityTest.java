/*
 * Opens AllKolActivity and KolActivity against the fake backend's data, waits for their lists,
 * takes screenshots, and checks both the texts shown and the intent a tap starts.
 */
package com.mivivik.cordova.oldui.activity.love;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** All KOLs, and one KOL's page with their posts. */
public class AllKolActivityTest extends AppTest {

    @Test
    public void listsTheKolsAndOpensOne() throws Exception {
        final AllKolActivity a = Robolectric.buildActivity(AllKolActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.allkol_grid);
        // getCount is the adapter's six items while getChildCount counts laid-out cells, so the
        // wait covers both the data and its layout.
        waitFor(() -> grid.getCount() == 6 && grid.getChildCount() > 0);
        shot(a, "love_all_kols");
        List<String> shown = texts(grid);
        // containsAll checks only presence, not order; the failure message lists everything shown.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("林小夏", "穿搭博主｜每天一套通勤搭配", "Ping2编辑部", "阿布")));

        // The third KOL, at position 2, maps to userId 103 and kolType 1 in the backend's data.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent kol = started(a);
        assertEquals(KolActivity.class.getName(), kol.getComponent().getClassName());
        assertEquals(103, kol.getIntExtra("userId", 0));
        assertEquals(1, kol.getIntExtra("kolType", 0));
    }

    @Test
    public void aKolPageShowsTheirProfileAndOnlyTheirPostsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KolActivity.class);
        intent.putExtra("userId", 101);
        intent.putExtra("kolType", 1);
        final KolActivity a = Robolectric.buildActivity(KolActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.kol_list);
        // The count alone could be met before the rows show their text, so the wait also looks for
        // one post title.
        waitFor(() -> list.getCount() == 3 && texts(list).contains("城南新事里的红毛衣，怎么搭都不土"));
        shot(a, "love_kol");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("林小夏", "穿搭博主｜每天一套通勤搭配",
                "晨光咖啡馆女主的温柔系穿搭", "2025-12-10", "2025-12-07")));
        // This title must not be listed on KOL 101's page.
        assertFalse(shown.toString(), shown.contains("小户型也能有咖啡馆氛围"));

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent post = started(a);
        assertEquals(LoveDetailActivity.class.getName(), post.getComponent().getClassName());
        // Row 2 opens post 4, passed as a long extra.
        assertEquals(4L, post.getLongExtra("contentId", 0));
    }
}
