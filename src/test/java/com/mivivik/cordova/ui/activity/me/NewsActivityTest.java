/*
 * Adds one reply to the backend's comments table, opens NewsActivity as a logged-in user and
 * checks both of its lists: first the replies others wrote to my comments, then my own comments.
 * Each row shows the reply alongside the comment it answers and the article it sits under.
 */
package com.mivivik.cordova.ui.activity.me;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.oldui.activity.me.MessageActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The older message centre: the replies I received and my own comments. Nothing in the program opens it. */
public class NewsActivityTest extends AppTest {

    @Test
    public void theRepliesIReceivedAndMyComments() throws Exception {
        // The new row is a copy of comment 5 made through toString and parsing, so changing its
        // fields leaves the stored comment 5 as it was.
        login();
        // 阿杰 answers my comment 3 the way the comment screen stores a reply
        backend.store.insert("comments", new JSONObject(backend.store.find("comments", "id", 5).toString())
                .put("userId", 2).put("userName", "阿杰").put("avatarUrl", backend.url() + "/img/avatar-2.png")
                .put("createdTime", 1765560000000L).put("pId", 3).put("hostId", 3)
                .put("pContent", "已经下单了，期待到货").put("content", "我也下单了，一起等"));
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // fragmentList is private, so it is read by reflection: index 0 is the received list,
        // index 1 my own comments.
        List<Fragment> tabs = ReflectionHelpers.getField(a, "fragmentList");
        ListView received = tabs.get(0).getView().findViewById(R.id.news_listview);
        waitFor(() -> received.getChildCount() == 2);
        shot(a, "news_received");
        assertEquals(Arrays.asList(
                "阿杰|回复|你:|我也下单了，一起等|小鹿:|已经下单了，期待到货|秋冬风衣这样穿，剧里女主同款全收录|同款",
                "Momo|回复|你:|谢谢，已经找到了|小鹿|回复|阿杰:|文章里就有链接，第一件就是|秋冬风衣这样穿，剧里女主同款全收录|同款"),
                rows(received));
        // No getToMeDiscuss request may carry a token in its query string.
        for (String line : backend.log) if (line.contains("/getToMeDiscuss")) assertFalse(line, line.contains("token="));

        a.findViewById(R.id.news_my_msg).performClick();
        ListView mine = tabs.get(1).getView().findViewById(R.id.news_listview);
        waitFor(() -> mine.getChildCount() == 2);
        // One more second of looper time before the screenshot lets anything still posted to the
        // main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(a, "news_mine");
        assertEquals(Arrays.asList(
                "小鹿|回复|你:|文章里就有链接，第一件就是|阿杰:|这件风衣太好看了，剧里一出场就想要同款|秋冬风衣这样穿，剧里女主同款全收录|同款",
                "小鹿|已经下单了，期待到货|秋冬风衣这样穿，剧里女主同款全收录|同款"), rows(mine));
    }
}
