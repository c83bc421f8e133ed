/*
 * Stores three favourite rows for user 1 in the backend's collects table, two of collectType 1 and
 * one of collectType 2, then opens the favourites activity. The test checks each tab fragment's
 * list in turn: the first tab shows the two type-1 rows, and after its tab is selected the second
 * tab shows the single type-2 row.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.oldui.activity.me.MessageActivityTest.rows;
import static org.junit.Assert.assertEquals;

/** "我的关注": my favourite timelines and articles under two tabs. Nothing in the program opens it. */
public class MyFollowActivityTest extends AppTest {

    @Test
    public void showsMyFavouriteTimelinesAndArticles() throws Exception {
        login();
        // Each triple is collectType, collectId and createdTime in that order.
        for (Object[] f : new Object[][]{{1, "3", 1765700000000L}, {1, "1", 1765600000000L}, {2, "4", 1765500000000L}}) {
            backend.store.table("collects").put(new JSONObject().put("userId", 1).put("collectType", f[0])
                    .put("collectId", f[1]).put("createdTime", f[2]));
        }
        MyFollowActivity a = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        // The tab fragments are read from a private field by name, so renaming that field breaks
        // this test.
        List<Fragment> tabs = ReflectionHelpers.getField(a, "fragmentList");
        ListView timelines = tabs.get(0).getView().findViewById(R.id.collect_timeline_listview);
        // The list fills only after the backend answers, so its child count is awaited before the
        // rows are compared.
        waitFor(() -> timelines.getChildCount() == 2);
        shot(a, "my_follow");
        assertEquals(Arrays.asList("追光者：电影里的旅行装备|跟着主角去海边，背包和相机一起带上",
                "晨光咖啡馆：剧中同款全收录|女主的围裙、杯子和那只台灯都在这里"), rows(timelines));
        ((TabLayout) a.findViewById(R.id.like_tabLayout)).getTabAt(1).select();
        // Both tabs reuse the same list id, so it is looked up inside the second fragment's own
        // view, not the activity, to avoid finding the first tab's list.
        ListView articles = tabs.get(1).getView().findViewById(R.id.collect_timeline_listview);
        waitFor(() -> articles.getChildCount() == 1);
        assertEquals(Arrays.asList("同款围巾：一条围巾的三种系法|同款"), rows(articles));
    }
}
