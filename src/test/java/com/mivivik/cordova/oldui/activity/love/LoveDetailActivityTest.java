/*
 * Checks LoveDetailActivity, the detail screen of a love post, reached from the splash ad or
 * opened by open with a "contentId" long extra. All its content lives in one ListView. allTexts
 * gathers the texts of every row by selecting each position in turn. The tests cover the header,
 * products and comments, a post with no preface or comments, favourites kept in the backend's
 * collects table, the login screen for a signed-out favourite, and deleting one's own comment.
 */
package com.mivivik.cordova.oldui.activity.love;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.SplashActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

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

/** A love post: opened from the splash ad, its parts, products and comments, favourites. */
public class LoveDetailActivityTest extends AppTest {

    /** Opens love post id as the lists do (a "contentId" extra). */
    static LoveDetailActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveDetailActivity.class);
        intent.putExtra("contentId", id);
        // setup() leaves the activity visible, but its data arrives later, so callers wait on what
        // it shows.
        return Robolectric.buildActivity(LoveDetailActivity.class, intent).setup().get();
    }

    /** Every text of the post's list, scrolling it from top to bottom. */
    static String allTexts(Activity a) {
        ListView list = a.findViewById(R.id.love_detail_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each selection lays out a window of rows, and the 20 ms idle lets that layout run.
            // The windows overlap, so texts may repeat, and callers only use contains.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            out.addAll(texts(list));
        }
        // Joining neighbouring texts with "|" lets one contains check a whole product row, such as
        // name, price and button.
        return String.join("|", out);
    }

    /**
     * Waits until post 1 shows its title at the top, as a person sees it first (scrolling before the comments are in
     * would lay their list out empty), then until its comments show.
     */
    private void waitForComments(LoveDetailActivity a) throws Exception {
        waitFor(() -> texts(a.findViewById(R.id.love_detail_list)).contains("晨光咖啡馆女主的温柔系穿搭"));
        waitFor(() -> allTexts(a).contains("配色好温柔"));
    }

    /** Lets the pictures load for a second. */
    private void settle() throws Exception {
        // The deadline is wall-clock time, so settle lasts about a real second whatever the
        // looper's clock does.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static int collectIcon(Activity a) {
        // Compares by the resource id the drawable was created from, as read through Robolectric's
        // shadow.
        return shadowOf(((ImageView) a.findViewById(R.id.detail_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSplashAdOpensThePostWithItsProductsAndComments() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        SharedPreUtils.put("isShowGuideUI", false);
        // The first open-screen ad is made type 3 with typeValue "1". The click below then opens
        // LoveDetailActivity, whose comment link carries comeId "1".
        backend.store.table("openscreen").getJSONObject(0).put("type", 3).put("typeValue", "1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.kaiping).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.kaiping).performClick();
        Intent intent = started(splash);
        assertEquals(LoveDetailActivity.class.getName(), intent.getComponent().getClassName());

        final LoveDetailActivity a = Robolectric.buildActivity(LoveDetailActivity.class, intent).setup().get();
        waitForComments(a);
        String shown = allTexts(a);
        assertTrue(shown, shown.contains("晨光咖啡馆女主的温柔系穿搭"));
        assertTrue(shown, shown.contains("林小夏"));
        assertTrue(shown, shown.contains("女主的衣橱以大地色为主，风衣是绝对的主角。"));
        assertTrue(shown, shown.contains("第三集街角的那一身"));
        assertTrue(shown, shown.contains("双排扣长风衣|¥ 699.00|已售罄"));
        assertTrue(shown, shown.contains("羊毛混纺围巾|¥ 199.00|查看"));
        assertTrue(shown, shown.contains("这套搭配我给满分"));
        for (String line : backend.log) if (line.contains("/getDiscuss")) assertFalse(line, line.contains("token="));
        ListView list = a.findViewById(R.id.love_detail_list);
        // Screenshots at the top, at row 3 and at the last row, each after a second for the
        // pictures.
        for (int at : new int[]{0, 3, list.getCount() - 1}) {
            list.setSelection(at);
            settle();
            shot(a, "love_detail_" + at);
        }

        a.findViewById(R.id.detail_message).performClick();
        Intent comments = started(a);
        assertEquals(AllDiscussActivity.class.getName(), comments.getComponent().getClassName());
        // Comments of a love post go out with discussType 3 and the post id as a string.
        assertEquals(3, comments.getIntExtra("discussType", 0));
        assertEquals("1", comments.getStringExtra("comeId"));
        a.findViewById(R.id.detail_back).performClick();
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void aPostWithoutPrefaceOrCommentsSaysSo() throws Exception {
        final LoveDetailActivity a = open(2);
        // The product row is the sign that post 2 has loaded; this post has no preface and no
        // comments.
        waitFor(() -> allTexts(a).contains("复古黄铜台灯|¥ 329.00|查看"));
        ListView list = a.findViewById(R.id.love_detail_list);
        // The header row must be laid out for findViewById to reach its preface, hence selecting
        // row 0 and idling first. The same holds for the last row's empty-comments view.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.GONE, list.findViewById(R.id.detail_art_head_preface).getVisibility());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, list.findViewById(R.id.discuss_kong).getVisibility());
    }

    @Test
    public void addsThePostToFavouritesWhichItShowsWhenOpenedAgain() throws Exception {
        login();
        final LoveDetailActivity a = open(1);
        waitForComments(a);
        assertEquals(R.drawable.detail_collect, collectIcon(a));
        a.findViewById(R.id.detail_collect).performClick();
        waitFor(() -> collectIcon(a) == R.drawable.detail_collected);
        // The row holds user 1, the user login() signed in, and collectId is the post id as a
        // string.
        JSONObject row = backend.store.find("collects", "collectId", "1");
        assertEquals(5, row.getInt("collectType"));
        assertEquals(1, row.getInt("userId"));

        // A second screen for the same post reads the favourite back from the backend.
        final LoveDetailActivity again = open(1);
        waitFor(() -> collectIcon(again) == R.drawable.detail_collected);
        again.findViewById(R.id.detail_collect).performClick();
        waitFor(() -> collectIcon(again) == R.drawable.detail_collect);
        // Unfavouriting deletes the row rather than flagging it.
        assertEquals(0, backend.store.table("collects").length());
    }

    @Test
    public void favouritingAsksToLogInFirst() throws Exception {
        final LoveDetailActivity a = open(1);
        waitForComments(a);
        a.findViewById(R.id.detail_collect).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // Signed out, the tap starts LoginActivity and sends no saveCollect request.
        assertFalse(backend.log.toString(), backend.log.toString().contains("saveCollect"));
    }

    @Test
    public void deletingOwnCommentRemovesItAndKeepsThePostOnce() throws Exception {
        // Comment 10 is made the signed-in user's, so tapping it offers deletion.
        backend.store.find("comments", "id", 10).put("userId", 1);
        login();
        final LoveDetailActivity a = open(1);
        waitForComments(a);
        final ListView list = a.findViewById(R.id.love_detail_list);
        final int rows = list.getCount();
        ListView comments = list.findViewById(R.id.art_message_listview);
        // The comments sit in a ListView nested in one row of the outer list. The row with the
        // text is item-clicked, which brings up the delete option.
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (texts(comments.getChildAt(i)).contains("这套搭配我给满分")) {
                comments.performItemClick(comments.getChildAt(i), i, i);
            }
        }
        View delete = a.findViewById(R.id.report_sure);
        assertEquals("删除评论", ((TextView) delete).getText().toString());
        delete.performClick();
        waitFor(() -> !allTexts(a).contains("这套搭配我给满分") && allTexts(a).contains("配色好温柔"));
        // The outer row count is unchanged, because the comment leaves only the nested list.
        assertEquals(rows, list.getCount());
        // The comment stays in the store with status 0 rather than being removed.
        assertEquals(0, backend.store.find("comments", "id", 10).getInt("status"));
    }
}
