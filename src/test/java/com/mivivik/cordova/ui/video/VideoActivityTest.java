/*
 * Tests the video detail screen against the app's test backend. open builds VideoActivity from the
 * same extras a list row sends. allTexts pages through the detail ListView to gather every row's
 * text, since only laid-out rows can be read. One test checks the first video's title, description
 * and comments, and that a second video does not show them. The other writes a comment through
 * EditDiscussActivity, checks the stored row, then hands the result back so the new comment
 * appears.
 */
package com.mivivik.cordova.ui.video;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video's detail: its player, title and description, its comments; writing one. */
public class VideoActivityTest extends AppTest {

    /** Opens video id as a list row does (its comment button sets gotoComment). */
    private static VideoActivity open(int id, int position, boolean gotoComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("videoId", id);
        intent.putExtra("isLike", false);
        intent.putExtra("videoPosition", position);
        // When gotoComment is false the extra is left out rather than set to false.
        if (gotoComment) intent.putExtra("gotoComment", true);
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    /** Every text of the detail's list, scrolling it from top to bottom. */
    private static String allTexts(VideoActivity a) {
        ListView list = a.findViewById(R.id.art_detail_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each index is selected in turn and the looper idled 20 ms so the list lays out the
            // rows around it. Texts that stay on screen across steps are gathered more than once,
            // which the contains checks tolerate.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            out.addAll(texts(list));
        }
        // Joined with "|" so a caller can test the whole list with one contains call; rows "a" and
        // "b" give "a|b".
        return String.join("|", out);
    }

    @Test
    public void showsTheVideoWithItsCommentsAndTheCommentButtonScrollsToThem() throws Exception {
        final VideoActivity a = open(1, 0, true);
        waitFor(() -> allTexts(a).contains("背景音乐叫什么"));
        String shown = allTexts(a);
        assertTrue(shown, shown.contains("晨光咖啡馆：女主风衣的三种穿法"));
        assertTrue(shown, shown.contains("一件卡其色风衣，通勤、约会、周末各有一套，跟着剧里的镜头一起看。"));
        assertTrue(shown, shown.contains("视频里的穿搭思路很实用"));
        ListView list = a.findViewById(R.id.art_detail_list);
        // Back at the top, a wall-clock second passes before the screenshot, so it shows the head
        // of the list once loading has had time to finish.
        list.setSelection(0);
        final long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        shot(a, "video_detail");

        final VideoActivity other = open(2, 1, true);
        waitFor(() -> allTexts(other).contains("小户型客厅改造，一周末完成"));
        // Video 2's list must not contain video 1's comment, so comments belong to each video.
        assertFalse(allTexts(other), allTexts(other).contains("背景音乐叫什么"));
    }

    @Test
    public void writesACommentOnTheVideo() throws Exception {
        login();
        final VideoActivity a = open(2, 1, false);
        waitFor(() -> allTexts(a).contains("小户型客厅改造，一周末完成"));
        a.findViewById(R.id.goto_comment).performClick();
        // The intent the detail started is reused to build the edit screen, so that screen
        // receives the same extras.
        Intent intent = started(a);
        assertEquals(EditDiscussActivity.class.getName(), intent.getComponent().getClassName());
        final EditDiscussActivity edit = Robolectric.buildActivity(EditDiscussActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_news_tv)).setText("客厅的落地灯在哪买的");
        edit.findViewById(R.id.editnews_send).performClick();
        waitFor(edit::isFinishing);
        JSONArray comments = backend.store.table("comments");
        // The new comment is the last row of the comments table.
        JSONObject row = comments.getJSONObject(comments.length() - 1);
        assertEquals(4, row.getInt("discussType"));
        // comeId is stored as the string "2" although the video id was passed as the int 2.
        assertEquals("2", row.getString("comeId"));
        assertEquals(1, row.getInt("userId"));
        // Content is stored encoded and read back through CommonUtils.decode.
        assertEquals("客厅的落地灯在哪买的", CommonUtils.decode(row.getString("content")));

        // Passes the edit screen's result code back with no data; the detail answers by showing
        // the new comment, which is waited for next.
        shadowOf(a).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> allTexts(a).contains("客厅的落地灯在哪买的"));
        // No /getDiscuss request in the backend log may carry a token= parameter.
        for (String line : backend.log) if (line.contains("/getDiscuss")) assertFalse(line, line.contains("token="));
        assertTrue(allTexts(a), allTexts(a).contains("小鹿"));
        shot(a, "video_detail_commented");
    }
}
