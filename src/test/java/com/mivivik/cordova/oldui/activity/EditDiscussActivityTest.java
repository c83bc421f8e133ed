/*
 * Covers the write-comment screen opened by the comment list's all_edit_discuss button. Both tests
 * sign in, wait for the list's first page, tap the button and build EditDiscussActivity from the
 * intent that tap started. The first sends a comment, checks the stored row, then passes the
 * editor's result code back to the list and expects the comment to appear. The second makes every
 * addDiscuss request fail and checks that the editor stays open with sending still possible.
 */
package com.mivivik.cordova.oldui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.backend.Backend;
import com.mivivik.cordova.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment from the comment list's "写评论" and seeing it there. */
public class EditDiscussActivityTest extends AppTest {

    @Test
    public void writesACommentAndSeesItInTheList() throws Exception {
        login();
        final AllDiscussActivity all = Robolectric.buildActivity(AllDiscussActivity.class,
                AllDiscussActivityTest.commentsOf("1")).setup().get();
        waitFor(() -> AllDiscussActivityTest.shown(all).contains("已经下单了，期待到货"));
        all.findViewById(R.id.all_edit_discuss).performClick();
        Intent intent = started(all);
        final EditDiscussActivity edit = Robolectric.buildActivity(EditDiscussActivity.class, intent).setup().get();
        assertFalse(edit.findViewById(R.id.editnews_send).isEnabled());   // an empty comment can't be sent
        ((EditText) edit.findViewById(R.id.edit_news_tv)).setText("想要同款围巾 + 毛衣");
        assertTrue(edit.findViewById(R.id.editnews_send).isEnabled());
        shot(edit, "write_comment");
        edit.findViewById(R.id.editnews_send).performClick();
        waitFor(edit::isFinishing);
        // The editor finishes with result code 401. The same code is handed back to the list
        // below, which makes it show the new comment.
        assertEquals(401, shadowOf(edit).getResultCode());
        // The new comment is looked up by id 16, the id the store gives it.
        JSONObject row = backend.store.find("comments", "id", 16);
        // The stored content is encoded; CommonUtils.decode must turn it back into the typed text,
        // " + " included.
        assertEquals("想要同款围巾 + 毛衣", CommonUtils.decode(row.getString("content")));
        assertEquals("1", row.getString("comeId"));
        assertEquals(1, row.getInt("userId"));
        shadowOf(all).receiveResult(intent, 401, null);
        // The new comment heads the newest section under the signed-in user 小鹿, with 0 likes.
        waitFor(() -> AllDiscussActivityTest.shown(all).replaceAll("\\|\\d\\d/\\d\\d,\\d{4}", "").contains("最新评论|小鹿|0|想要同款围巾 + 毛衣"));
        shot(all, "comment_written");
    }

    @Test
    public void aRefusedCommentCanBeSentAgain() throws Exception {
        login();
        // Every addDiscuss request gets a 500 failure, so the send is refused.
        backend.on("GET", "/discuss/v1/addDiscuss", r -> Backend.fail(500, "服务器繁忙"));
        final AllDiscussActivity all = Robolectric.buildActivity(AllDiscussActivity.class,
                AllDiscussActivityTest.commentsOf("1")).setup().get();
        waitFor(() -> AllDiscussActivityTest.shown(all).contains("已经下单了，期待到货"));
        all.findViewById(R.id.all_edit_discuss).performClick();
        Intent intent = started(all);
        final EditDiscussActivity edit = Robolectric.buildActivity(EditDiscussActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_news_tv)).setText("想要同款围巾");
        edit.findViewById(R.id.editnews_send).performClick();
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the send button is enabled again and the editor stays open, so the
        // same text can be sent again.
        assertTrue(edit.findViewById(R.id.editnews_send).isEnabled());
        assertFalse(edit.isFinishing());
    }
}
