/*
 * Follows the "n 条回复" link on 阿杰's comment into the reply screen. It checks that the intent
 * carries discussId 1 and that the reply request sends no token in its URL. It then checks that
 * the screen lists the comment and then its two replies, oldest first, each naming whom it
 * answers. The screen is read through AllDiscussActivityTest's row and shown helpers, which look
 * up R.id.all_discuss_listview, so this screen's list uses that id too.
 */
package com.mivivik.cordova.oldui.activity;

import android.content.Intent;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A comment with its replies, opened from its "n 条回复" link in the comment list. */
public class DiscussDetailActivityTest extends AppTest {

    @Test
    public void showsTheCommentThenItsRepliesOldestFirst() throws Exception {
        final AllDiscussActivity all = Robolectric.buildActivity(AllDiscussActivity.class,
                AllDiscussActivityTest.commentsOf("1")).setup().get();
        waitFor(() -> AllDiscussActivityTest.row(all, "这件风衣太好看了，剧里一出场就想要同款") != null);
        AllDiscussActivityTest.row(all, "这件风衣太好看了，剧里一出场就想要同款").findViewById(R.id.see_reply_discuss).performClick();
        Intent intent = started(all);
        assertEquals(DiscussDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("discussId", 0));
        final DiscussDetailActivity a = Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
        waitFor(() -> AllDiscussActivityTest.shown(a).contains("谢谢，已经找到了"));
        for (String line : backend.log) if (line.contains("/getDiscussDetail")) assertFalse(line, line.contains("token="));
        shot(a, "comment_replies");
        // Time stamps and "|查看" are stripped as in the comment list test. The comment's 2 replies
        // read as 小鹿 replying to 阿杰, then Momo replying to 小鹿.
        assertEquals("阿杰|12|这件风衣太好看了，剧里一出场就想要同款|2|条回复 >|最新评论"
                + "|小鹿|2|回复|阿杰:|文章里就有链接，第一件就是"
                + "|Momo|0|回复|小鹿:|谢谢，已经找到了",
                AllDiscussActivityTest.shown(a).replaceAll("\\|\\d\\d/\\d\\d,\\d{4}", "").replace("|查看", ""));
    }
}
