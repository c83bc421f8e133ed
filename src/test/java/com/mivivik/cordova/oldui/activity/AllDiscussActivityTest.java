/*
 * Drives the comment list screen against the test backend. Each test builds AllDiscussActivity
 * from an intent, waits for a known comment, then acts on rows and checks both the rendered text
 * and the backend's stored rows and request log. The static helpers commentsOf, shown, row and tap
 * are shared with the reply and edit tests in this package. shown flattens every text in the list
 * into one "|"-joined string, so assertions compare whole screens. row and tap only see laid-out
 * children, so a comment scrolled off screen is not found.
 */
package com.mivivik.cordova.oldui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivityTest;

import org.json.JSONObject;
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
        // The discussType and comeId extras together pick whose comments the screen loads. Every
        // test here passes comeId "1", the article the backend's seeded comments belong to.
        return new Intent(RuntimeEnvironment.getApplication(), AllDiscussActivity.class)
                .putExtra("discussType", 1).putExtra("comeId", comeId);
    }

    private AllDiscussActivity open(Intent intent) throws Exception {
        final AllDiscussActivity a = Robolectric.buildActivity(AllDiscussActivity.class, intent).setup().get();
        // "已经下单了，期待到货" sits in the newest section, so once it shows, the first page has arrived
        // and rows can be looked up.
        waitFor(() -> shown(a).contains("已经下单了，期待到货"));
        return a;
    }

    static String shown(Activity a) {
        // The pieces are joined with "|". Callers strip the "|dd/dd,dddd" time stamps and "|查看"
        // before comparing, so the expected strings do not depend on dates.
        return String.join("|", texts(a.findViewById(R.id.all_discuss_listview)));
    }

    /** The laid-out row showing the comment text. */
    static View row(Activity a, String text) {
        ListView list = a.findViewById(R.id.all_discuss_listview);
        // A ListView only holds child views for rows on screen, so this loop covers just the
        // visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.detail_discuss_content);
            // Header rows have no detail_discuss_content view; the null check skips them instead
            // of failing.
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        // A null result means the comment is not laid out: either it is not loaded yet or it is
        // off screen. The reply test polls on exactly this.
        return null;
    }

    /** Taps the row of the comment text, which opens the reply / report-or-delete box. */
    static void tap(Activity a, String text) {
        ListView list = a.findViewById(R.id.all_discuss_listview);
        int at = list.indexOfChild(row(a, text));
        // performItemClick wants the adapter position, not the child index. If the first visible
        // position is 3 and the row is child 2, the click goes to position 5.
        list.performItemClick(list.getChildAt(at), at + list.getFirstVisiblePosition(), 0);
    }

    @Test
    public void listsTheBestCommentFirstThenTheNewest() throws Exception {
        // Starts from the article so the intent checked is the one the article's comment button
        // really sends, not one built by commentsOf.
        final ArticleDetailActivity article = ArticleDetailActivityTest.open(1);
        waitFor(() -> texts(article.findViewById(R.id.art_detail_list)).contains("秋冬风衣这样穿，剧里女主同款全收录"));
        article.findViewById(R.id.detail_message).performClick();
        AllDiscussActivity a = open(started(article));
        shot(a, "all_comments");
        // The best section lists 阿杰's comment with 12 likes and 2 replies. The newest section
        // follows, with 小鹿's comment at 0 likes and Momo's at 3.
        assertEquals("精彩评论|阿杰|12|这件风衣太好看了，剧里一出场就想要同款|2|条回复 >|最新评论"
                + "|小鹿|0|已经下单了，期待到货|Momo|3|卡其色很衬肤色，秋冬必备",
                shown(a).replaceAll("\\|\\d\\d/\\d\\d,\\d{4}", "").replace("|查看", ""));
    }

    @Test
    public void likesACommentAndTakesBackAnEarlierLike() throws Exception {
        // Liking, deleting and reporting run signed in; the listing test does not.
        login();
        final AllDiscussActivity a = open(commentsOf("1"));
        row(a, "已经下单了，期待到货").findViewById(R.id.discuss_like).performClick();
        waitFor(() -> "1".equals(((TextView) row(a, "已经下单了，期待到货").findViewById(R.id.discuss_like_number)).getText().toString()));
        // Comment 3 starts at 0 likes (see the listing test). After the tap, the screen and the
        // store both hold 1, and a likes row for it now exists.
        assertEquals(1, backend.store.find("comments", "id", 3).getInt("likes"));
        assertNotNull(backend.store.find("likes", "discussId", 3));
        row(a, "卡其色很衬肤色，秋冬必备").findViewById(R.id.discuss_like).performClick();
        waitFor(() -> "2".equals(((TextView) row(a, "卡其色很衬肤色，秋冬必备").findViewById(R.id.discuss_like_number)).getText().toString()));
        // Comment 2 starts at 3 likes, so a like already existed. The tap takes it back: the count
        // drops to 2 and its likes row is gone.
        assertEquals(2, backend.store.find("comments", "id", 2).getInt("likes"));
        assertNull(backend.store.find("likes", "discussId", 2));
        // Neither the like nor the take-back request may carry the token in its URL.
        for (String line : backend.log) if (line.contains("/addLike") || line.contains("/cancelLike")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void deletesMyOwnComment() throws Exception {
        login();
        final AllDiscussActivity a = open(commentsOf("1"));
        tap(a, "已经下单了，期待到货");
        TextView sure = a.getWindow().getDecorView().findViewById(R.id.report_sure);
        // On the signed-in user's own comment, the box offers deleting rather than reporting.
        assertEquals("删除评论", sure.getText().toString());
        sure.performClick();
        waitFor(() -> !shown(a).contains("已经下单了，期待到货"));
        // The row stays in the store with status 0. The list hides it while the neighbouring
        // comment remains.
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
        // Runs the looper briefly so the report box is drawn before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(a, "all_comments_report");
        sure.performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first report row names comment 2 and reporting user 1.
        assertEquals(2, backend.store.table("reports").getJSONObject(0).getInt("discussId"));
        assertEquals(1, backend.store.table("reports").getJSONObject(0).getInt("userId"));
        // Reporting must not also delete the comment.
        assertFalse(backend.log.toString().contains("delDiscussStatus"));
        for (String line : backend.log) if (line.contains("/getDiscuss") || line.contains("/reportDiscuss")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void tappingTheLoadingRowWhileMoreCommentsLoadOpensNothing() throws Exception {
        for (int i = 1; i <= 10; i++) {   // 13 comments: the list runs past the screen and has a second page
            // createdTime drops by 1000 per i, so each added comment is older than the last.
            // "早些时候的评论 10" is therefore the oldest and ends the newest-first list.
            backend.store.insert("comments", new JSONObject().put("discussType", 1).put("comeId", "1").put("userId", 2)
                    .put("userName", "阿杰").put("avatarUrl", backend.url() + "/img/avatar-2.png")
                    .put("createdTime", 1765400000000L - i * 1000L).put("pId", 0).put("pUserId", 0)
                    .put("pUserName", JSONObject.NULL).put("pAvatarUrl", JSONObject.NULL).put("pContent", JSONObject.NULL)
                    .put("hostId", 0).put("content", "早些时候的评论 " + i).put("likes", 0).put("best", false).put("status", 1));
        }
        final AllDiscussActivity a = open(commentsOf("1"));
        final ListView list = a.findViewById(R.id.all_discuss_listview);
        // Scrolls to the bottom and lets the list lay out, so the drag below starts at the end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        synchronized (backend.store) {   // the second page's answer waits until the footer is tapped
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                // A synthetic upward drag at 80% of the list's height, with events 20 ms apart.
                // The y values are y, y-300, y-600, y-600: Math.min caps the offset, so the UP
                // lands where the last MOVE did.
                MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, y - Math.min(i, 2) * 300, 0);
                list.dispatchTouchEvent(e);
                e.recycle();
            }
            // Allows up to 50 looper steps of 100 ms for the drag to add the loading footer.
            for (int i = 0; i < 50 && list.getFooterViewsCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            list.setSelection(list.getCount() - 1);   // the loading row, just below the last comment
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shown(a), shown(a).contains("加载中..."));
            // The last child at the last position is the footer row itself, not a comment.
            list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getCount() - 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // No report_sure view means the tap on the footer opened no reply or report box.
            assertNull(a.getWindow().getDecorView().findViewById(R.id.report_sure));
        }
        // Leaving the synchronized block lets the second page answer. The footer is removed once
        // it arrives.
        waitFor(() -> list.getFooterViewsCount() == 0);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The oldest added comment ends the list, showing the second page was appended after the
        // first.
        assertTrue(shown(a), shown(a).endsWith("早些时候的评论 10"));
    }
}
