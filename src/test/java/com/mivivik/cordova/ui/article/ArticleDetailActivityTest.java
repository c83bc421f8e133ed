/*
 * Opens article detail screens against the test backend and checks what the article's single list
 * shows and where taps lead. open starts the activity with a "contentId" extra. find, findIn and
 * allTexts walk that list position by position, idling the main looper for 20 ms after each
 * setSelection, because a ListView only lays out the rows near the selection. Store edits and
 * login() happen before the screen opens. Tests without login() expect each protected action to
 * start LoginActivity instead, and they check the backend log for requests that must not appear.
 */
package com.mivivik.cordova.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article: its parts, the gold-coin vote on its topic, favourites, sharing, its comments, and login first. */
public class ArticleDetailActivityTest extends AppTest {

    /** Opens article id as the list screens do (a "contentId" extra). */
    public static ArticleDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("contentId", id);
        // setup() takes the activity through create, start and resume, so its first requests are
        // already on their way when it returns.
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    /**
     * Opens article 1 and waits until its title shows at the top, as a person sees it first (scrolling before the
     * comments are in would lay their list out empty), then until its parts and its comments show.
     */
    private ArticleDetailActivity openFirst() throws Exception {
        final ArticleDetailActivity a = open(1);
        // The first wait reads only the rows on screen, so nothing scrolls before the list is
        // filled; the second wait scrolls through every row with allTexts until a comment shows.
        waitFor(() -> texts(a.findViewById(R.id.art_detail_list)).contains("秋冬风衣这样穿，剧里女主同款全收录"));
        waitFor(() -> allTexts(a).contains("这件风衣太好看了，剧里一出场就想要同款"));
        return a;
    }

    /** The view id inside the article list, scrolling down until its row is laid out. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity a, int id) {
        ListView list = a.findViewById(R.id.art_detail_list);
        // Returns the first match that is shown, searching all rows laid out at each step. Throws
        // once every position has been tried without a match.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View v = list.findViewById(id);
            // isShown also requires every parent to be visible, so a view inside a hidden section
            // is skipped.
            if (v != null && v.isShown()) return (T) v;
        }
        throw new AssertionError("no view " + id);
    }

    /** The view id in the laid-out row whose text view textId shows text, scrolling down to it. */
    static View findIn(Activity a, int textId, String text, int id) {
        // Several rows reuse the same ids, so the row is picked by exact text in its textId view,
        // and id is then looked up in that same row.
        ListView list = a.findViewById(R.id.art_detail_list);
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(textId);
                if (t != null && text.equals(t.getText().toString())) return list.getChildAt(c).findViewById(id);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Every text of the article list, scrolling it from top to bottom. */
    public static String allTexts(Activity a) {
        ListView list = a.findViewById(R.id.art_detail_list);
        List<String> out = new ArrayList<>();
        // The rows laid out at each step overlap with the last step's, so a text can occur several
        // times in the result; the tests only use contains.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            out.addAll(texts(list));
        }
        // Returns to the top so later lookups start from the same place.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Joining with "|" keeps the texts of one row next to each other, so a product row can be
        // matched as name|price|label.
        return String.join("|", out);
    }

    @Test
    public void readsTitleTextPicturesAndProducts() throws Exception {
        ArticleDetailActivity a = openFirst();
        shot(a, "article_detail");
        String shown = allTexts(a);
        assertTrue(shown, shown.contains("秋冬风衣这样穿，剧里女主同款全收录"));
        assertTrue(shown, shown.contains("小编 Lily"));
        assertTrue(shown, shown.contains("《晨光咖啡馆》里女主的双排扣长风衣"));
        assertTrue(shown, shown.contains("第三集里的双排扣长风衣造型"));
        // The product's name, price and status text must come one after another, as texts gives
        // them for one row.
        assertTrue(shown, shown.contains("双排扣长风衣|¥ 699|已售罄"));
        assertTrue(shown, shown.contains("羊毛混纺围巾|¥ 199|查看"));
        assertTrue(shown, shown.contains("风衣尺码怎么选？一张表看懂"));
        assertTrue(shown, shown.contains("冬季大衣怎么挑：面料与版型全攻略"));
        assertTrue(shown, shown.contains("这件风衣太好看了，剧里一出场就想要同款"));
        // Scrolls until a product name row is shown, so the screenshot frames the products.
        find(a, R.id.timedetail_product_name);
        shot(a, "article_products");
        ListView list = a.findViewById(R.id.art_detail_list);
        list.setSelection(list.getCount() - 1);
        // A longer idle of 100 ms lets the last row, the comments, lay out before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shot(a, "article_comments");
    }

    @Test
    public void givesTheTopicAGoldCoinAndTakesItBack() throws Exception {
        login();
        ArticleDetailActivity a = openFirst();
        final TextView likes = find(a, R.id.a_likes);
        assertEquals("128", likes.getText().toString());
        // One tap on zan is expected to raise the count to 129. The backend's topic 11 then holds
        // 129 likes and 9 dislikes.
        find(a, R.id.zan).performClick();
        waitFor(() -> "129".equals(likes.getText().toString()));
        shot(a, "article_topic_liked");
        JSONObject topic = backend.store.find("topics", "id", 11);
        assertEquals(129, topic.getInt("likes"));
        assertEquals(9, topic.getInt("dislikes"));
        Thread.sleep(1100);   // a second tap within 1 s (of the wall clock the screen reads) is ignored
        // Runs the main-looper tasks queued while the thread slept, before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        find(a, R.id.zan).performClick();
        waitFor(() -> "128".equals(likes.getText().toString()));
        assertEquals(128, backend.store.find("topics", "id", 11).getInt("likes"));
        // Taking the gold coin back leaves no like of contentType 4 in the store.
        assertNull(backend.store.find("likes", "contentType", 4));
        // Every logged request to a /discuss/ path must be free of a token= parameter.
        for (String line : backend.log) if (line.contains("/discuss/")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void addsItToFavouritesAndTakesItOut() throws Exception {
        login();
        final ArticleDetailActivity a = openFirst();
        final ImageView collect = a.findViewById(R.id.detail_collect);
        collect.performClick();
        // getCreatedFromResId tells which drawable resource the image now shows, so the icon
        // change is checked by resource id.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.detail_collected);
        // The favourite row is keyed by the article id as the string "1", with collectType 2 and
        // the signed-in user 1.
        JSONObject row = backend.store.find("collects", "collectId", "1");
        assertEquals(2, row.getInt("collectType"));
        assertEquals(1, row.getInt("userId"));
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.detail_collect);
        // The second tap removes the row, leaving the collects table empty.
        assertEquals(0, backend.store.table("collects").length());
    }

    @Test
    public void sharingReportsTheShareCancelled() throws Exception {
        ArticleDetailActivity a = openFirst();
        a.findViewById(R.id.detail_share).performClick();
        // The share panel is a PopupWindow, so it is found through the application's latest popup
        // rather than the activity's views.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_wx).performClick();
        waitFor(() -> "操作取消，分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The panel is closed by the time the cancel toast shows.
        assertFalse(share.isShowing());
    }

    @Test
    public void writingVotingAndFavouritesAskToLogInFirst() throws Exception {
        ArticleDetailActivity a = openFirst();
        a.findViewById(R.id.detail_collect).performClick();
        // Each protected action is checked right after its tap by the next activity started, which
        // must be the login screen.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        find(a, R.id.zan).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.goto_comment).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // The log must hold no saveCollect or addLike request, because none of these taps may
        // reach the backend.
        assertFalse(backend.log.toString(), backend.log.toString().contains("saveCollect"));
        assertFalse(backend.log.toString(), backend.log.toString().contains("addLike"));
    }

    @Test
    public void theCommentButtonOpensAllComments() throws Exception {
        ArticleDetailActivity a = openFirst();
        a.findViewById(R.id.detail_message).performClick();
        Intent next = started(a);
        assertEquals(AllDiscussActivity.class.getName(), next.getComponent().getClassName());
        // The type is an int extra of 1, while the article id goes as the string "1".
        assertEquals(1, next.getIntExtra("discussType", 0));
        assertEquals("1", next.getStringExtra("comeId"));
    }

    @Test
    public void picturesLinksAndCardsOpenWhatTheyPointAt() throws Exception {
        ArticleDetailActivity a = openFirst();
        // The captioned picture leads to article 3. The link card with the page caption opens
        // ShopWebActivity on the backend page's url. The card with the other article's title opens
        // article 2.
        findIn(a, R.id.detail_art_img_tv, "街拍里的另一种系法", R.id.detail_art_img_iv).performClick();
        Intent next = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("contentId", 0));
        findIn(a, R.id.detail_art_img_tv, "风衣尺码怎么选？一张表看懂", R.id.lin_click).performClick();
        next = started(a);
        assertEquals(ShopWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.url() + "/page/trench-size.html", next.getStringExtra("url"));
        findIn(a, R.id.detail_art_img_tv, "冬季大衣怎么挑：面料与版型全攻略", R.id.lin_click).performClick();
        next = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("contentId", 0));
    }

    @Test
    public void anArticleWithoutTopicOrPrefaceHidesThem() throws Exception {
        final ArticleDetailActivity a = open(3);
        // Article 3 has no topic or preface. The wait ends once the text asserted here shows
        // anywhere in the list.
        waitFor(() -> allTexts(a).contains("从旅行双肩包到胶片相机，这些尖儿货陪你走过整个冬天。"));
        String shown = allTexts(a);
        assertTrue(shown, shown.contains("尖儿货｜今冬最值得入手的五只包"));
        assertTrue(shown, shown.contains("复古胶片相机|¥ 1299|查看"));
        ListView list = a.findViewById(R.id.art_detail_list);
        // allTexts has scrolled back to the top, so the head row is laid out and its preface view
        // can be read.
        assertEquals(View.GONE, list.findViewById(R.id.detail_art_head_preface).getVisibility());
        // Position count-2 is scrolled into view so that the topic row is laid out.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.GONE, list.findViewById(R.id.topicLL).getVisibility());
    }

    @Test
    public void showsABlueWordBeforeARedOneInTheirColours() throws Exception {
        // Rewrites part 104 of article 1 in the store before opening it, so the screen gets text
        // with two font colours.
        JSONArray parts = backend.store.find("articles", "id", 1).getJSONArray("content");
        for (int i = 0; i < parts.length(); i++) {
            if (parts.getJSONObject(i).optInt("id") == 104) {
                parts.getJSONObject(i).put("content", "<b>搭配小贴士：</b>内搭一件<font color=\"#58c1e8\">手织毛衣</font>，"
                        + "再围上<font color=\"#e51f1f\">羊毛围巾</font>，温柔又保暖。");
            }
        }
        ArticleDetailActivity a = openFirst();
        TextView tips = null;
        ListView list = a.findViewById(R.id.art_detail_list);
        // Stops scanning once the row holding the second coloured word is found.
        for (int i = 0; i < list.getCount() && tips == null; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(R.id.detail_art_tv);
                if (t != null && t.getText().toString().contains("羊毛围巾")) tips = t;
            }
        }
        assertNotNull(tips);
        shot(a, "article_colours");
        Spanned text = (Spanned) tips.getText();
        // Each coloured word must carry the colour from the app's resources, looked up at the
        // word's first character.
        assertEquals(a.getResources().getColor(R.color.art_h5_blue), colourAt(text, text.toString().indexOf("手织毛衣")));
        assertEquals(a.getResources().getColor(R.color.art_h5_red), colourAt(text, text.toString().indexOf("羊毛围巾")));
    }

    private static int colourAt(Spanned text, int at) {
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        // Exactly one colour span must cover that character.
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }
}
