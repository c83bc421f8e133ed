package com.mivivik.cordova.oldui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All comments on an article: best first then newest, liking, deleting one's own, reporting another's. */
public class AllDiscussActivityTest extends AppTest {

    /** The intent the article's comment button sends for article comeId. */
    static Intent commentsOf(String comeId) {
        return new Intent(RuntimeEnvironment.getApplication(), AllDiscussActivity.class)
                .putExtra("discussType", 1).putExtra("comeId", comeId);
    }

    private AllDiscussActivity open(Intent intent) throws Exception {
        final AllDiscussActivity a = Robolectric.buildActivity(AllDiscussActivity.class, intent).setup().get();
        waitFor(() -> shown(a).contains("已经下单了，期待到货"));
        return a;
    }

    static String shown(Activity a) {
        return String.join("|", texts(a.findViewById(R.id.all_discuss_listview)));
    }

    /** The laid-out row showing the comment text. */
    static View row(Activity a, String text) {
        ListView list = a.findViewById(R.id.all_discuss_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.detail_discuss_content);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the row of the comment text, which opens the reply / report-or-delete box. */
    static void tap(Activity a, String text) {
        ListView list = a.findViewById(R.id.all_discuss_listview);
        int at = list.indexOfChild(row(a, text));
        list.performItemClick(list.getChildAt(at), at + list.getFirstVisiblePosition(), 0);
    }

    @Test
    public void listsTheBestCommentFirstThenTheNewest() throws Exception {
        final ArticleDetailActivity article = ArticleDetailActivityTest.open(1);
        waitFor(() -> texts(article.findViewById(R.id.art_detail_list)).contains("秋冬风衣这样穿，剧里女主同款全收录"));
        article.findViewById(R.id.detail_message).performClick();
        AllDiscussActivity a = open(started(article));
        shot(a, "all_comments");
        assertEquals("精彩评论|阿杰|12|这件风衣太好看了，剧里一出场就想要同款|2|条回复 >|最新评论"
                + "|小鹿|0|已经下单了，期待到货|Momo|3|卡其色很衬肤色，秋冬必备",
                shown(a).replaceAll("\\|\\d\\d/\\d\\d,\\d{4}", "").replace("|查看", ""));
    }

    @Test
    public void likesACommentAndTakesBackAnEarlierLike() throws Exception {
        login();
        final AllDiscussActivity a = open(commentsOf("1"));
        row(a, "已经下单了，期待到货").findViewById(R.id.discuss_like).performClick();
        waitFor(() -> "1".equals(((TextView) row(a, "已经下单了，期待到货").findViewById(R.id.discuss_like_number)).getText().toString()));
        assertEquals(1, backend.store.find("comments", "id", 3).getInt("likes"));
        assertNotNull(backend.store.find("likes", "discussId", 3));
        row(a, "卡其色很衬肤色，秋冬必备").findViewById(R.id.discuss_like).performClick();
        waitFor(() -> "2".equals(((TextView) row(a, "卡其色很衬肤色，秋冬必备").findViewById(R.id.discuss_like_number)).getText().toString()));
        assertEquals(2, backend.store.find("comments", "id", 2).getInt("likes"));
        assertNull(backend.store.find("likes", "discussId", 2));
    }

    @Test
    public void deletesMyOwnComment() throws Exception {
        login();
        final AllDiscussActivity a = open(commentsOf("1"));
        tap(a, "已经下单了，期待到货");
        TextView sure = a.getWindow().getDecorView().findViewById(R.id.report_sure);
        assertEquals("删除评论", sure.getText().toString());
        sure.performClick();
        waitFor(() -> !shown(a).contains("已经下单了，期待到货"));
        assertEquals(0, backend.store.find("comments", "id", 3).getInt("status"));
        assertTrue(shown(a).contains("卡其色很衬肤色，秋冬必备"));
    }

    @Test
    public void reportsSomeoneElsesComment() throws Exception {
        login();
        AllDiscussActivity a = open(commentsOf("1"));
        tap(a, "卡其色很衬肤色，秋冬必备");
        TextView sure = a.getWindow().getDecorView().findViewById(R.id.report_sure);
        assertEquals("举报评论", sure.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(a, "all_comments_report");
        sure.performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.store.table("reports").getJSONObject(0).getInt("discussId"));
        assertEquals(1, backend.store.table("reports").getJSONObject(0).getInt("userId"));
        assertFalse(backend.log.toString().contains("delDiscussStatus"));
    }
}
