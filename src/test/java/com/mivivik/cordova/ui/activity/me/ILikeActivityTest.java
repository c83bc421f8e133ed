/*
 * Seeds user 1's favourites in the backend's collects table, reaches the favourites screen from
 * the Me tab, and checks each tab's list: which entries it shows, in what order, and which screen
 * and id a tap starts. Entries get distinct createdTime values, and every list is asserted newest
 * first. Other tests take a scene out, load the second page of reads, follow an article
 * unfavourited on its own page, and run the video favourites fragment in a bare host.
 */
package com.mivivik.cordova.ui.activity.me;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.oldui.fragment.collect.CollectVideoFragment;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.video.VideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.mivivik.cordova.oldui.activity.me.MessageActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My favourites by kind ("我的喜欢" on the Me tab), each opening its item, and taking one out. */
public class ILikeActivityTest extends AppTest {

    /** Puts an item in user 1's favourites the way the detail screens' favourite button stores it. */
    private void favourite(int collectType, String id, long time) throws Exception {
        // In these tests collectType decides the list: 1 timelines, 2 and 5 reads, 3 scenes, 4
        // products, 6 videos.
        backend.store.table("collects").put(new JSONObject().put("userId", 1).put("collectType", collectType)
                .put("collectId", id).put("createdTime", time));
    }

    /**
     * Logs in, taps through the Me tab to the favourites entry and builds ILikeActivity from the
     * intent main started, so it gets the extras that tap sends.
     */
    private ILikeActivity open() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        waitFor(() -> main.findViewById(R.id.me_i_like) != null);
        main.findViewById(R.id.me_i_like).performClick();
        return Robolectric.buildActivity(ILikeActivity.class, started(main)).setup().get();
    }

    /** The list (ListView or GridView) of tab, once it shows count rows. */
    private AbsListView tab(ILikeActivity a, int tab, int listId, int count) throws Exception {
        ((TabLayout) a.findViewById(R.id.like_tabLayout)).getTabAt(tab).select();
        // fragmentList is private, so it is read by reflection, and its index matches the tab
        // index.
        List<Fragment> fragments = ReflectionHelpers.getField(a, "fragmentList");
        // The fragment's view is null until created, so that is checked before counting; the count
        // is of laid-out child rows.
        waitFor(() -> fragments.get(tab).getView() != null
                && ((AbsListView) fragments.get(tab).getView().findViewById(listId)).getChildCount() == count);
        return fragments.get(tab).getView().findViewById(listId);
    }

    private static void click(AbsListView list, int position) {
        // The child view at position is passed as the clicked view, so that position must already
        // be laid out.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void timelineAndArticleFavouritesOpenTheirItems() throws Exception {
        // Entry 2 is newer than entry 1, so it is row 0 and row 1 opens content 1; the type 2, 5
        // and 4 entries belong to other tabs.
        favourite(1, "2", 1765700000000L);
        favourite(1, "1", 1765600000000L);
        favourite(2, "1", 1765500000000L);
        favourite(5, "3", 1765550000000L);
        favourite(4, "8", 1765800000000L);
        ILikeActivity a = open();
        AbsListView timelines = tab(a, 0, R.id.collect_timeline_listview, 2);
        // No getCollectList request may carry a token in its query string.
        for (String line : backend.log) if (line.contains("/getCollectList")) assertFalse(line, line.contains("token="));
        shot(a, "ilike_timelines");
        assertEquals(Arrays.asList("城南新事：每一集的好物清单|第3集更新，外婆的毛衣同款上线",
                "晨光咖啡馆：剧中同款全收录|女主的围裙、杯子和那只台灯都在这里"), rows(timelines));
        // The timeline row is tapped through its root_view, and the intent carries contentId as an
        // int.
        timelines.getChildAt(1).findViewById(R.id.root_view).performClick();
        Intent timeline = started(a);
        assertEquals(TimeLineDetailActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals(1, timeline.getIntExtra("contentId", 0));

        AbsListView reads = tab(a, 1, R.id.collect_timeline_listview, 2);
        shot(a, "ilike_articles");
        assertEquals(Arrays.asList("胶片相机入门：剧里那台复古相机", "秋冬风衣这样穿，剧里女主同款全收录|同款"), rows(reads));
        click(reads, 0);
        // Read rows start their screens for a result; type 5 entry 3 (newer) opens
        // LoveDetailActivity and type 2 entry 1 opens ArticleDetailActivity, both with a long
        // contentId.
        Intent love = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoveDetailActivity.class.getName(), love.getComponent().getClassName());
        assertEquals(3L, love.getLongExtra("contentId", 0));
        click(reads, 1);
        Intent article = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1L, article.getLongExtra("contentId", 0));
    }

    @Test
    public void productFavouritesShowTheirPriceAndStockAndOpenTheProduct() throws Exception {
        // The type 1 entry stays off the products tab; product 8 is newer, so it is row 0.
        favourite(4, "8", 1765700000000L);
        favourite(4, "5", 1765600000000L);
        favourite(1, "1", 1765800000000L);
        ILikeActivity a = open();
        AbsListView products = tab(a, 3, R.id.collect_shop_gridview, 2);
        shot(a, "ilike_products");
        assertEquals(Arrays.asList("远行|《城南新事》-复古胶片相机|¥ 1299", "EVE|《晨光咖啡馆》-双排扣长风衣|¥ 699"), rows(products));
        // out of stock: the sold-out mark
        assertEquals(ImageView.VISIBLE, products.getChildAt(1).findViewById(R.id.shop_prodgrid_item_shouqing).getVisibility());
        assertEquals(ImageView.GONE, products.getChildAt(0).findViewById(R.id.shop_prodgrid_item_shouqing).getVisibility());
        click(products, 0);
        Intent toProduct = started(a);
        assertEquals(ShopDetailActivity.class.getName(), toProduct.getComponent().getClassName());
        // Building the product page from the started intent and waiting for its title shows the
        // intent names a product the page can load.
        ShopDetailActivity product = Robolectric.buildActivity(ShopDetailActivity.class, toProduct).setup().get();
        TextView title = product.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("复古胶片相机", title.getText().toString());
    }

    @Test
    public void aSceneIsTakenOutOfTheFavourites() throws Exception {
        favourite(3, "3", 1765700000000L);
        favourite(3, "1", 1765600000000L);
        ILikeActivity a = open();
        AbsListView scenes = tab(a, 2, R.id.collect_timeline_listview, 2);
        shot(a, "ilike_scenes");
        assertEquals(Arrays.asList("城南新事·老屋|老屋里的午后，一件红毛衣和一台胶片相机",
                "晨光咖啡馆·吧台|女主在吧台后煮咖啡的那一幕，围裙、马克杯和台灯都有同款"), rows(scenes));
        click(scenes, 1);
        Intent scene = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SceneDetailActivity.class.getName(), scene.getComponent().getClassName());
        // The scene id is passed as a String extra, so "1" and not 1.
        assertEquals("1", scene.getStringExtra("seceneId"));

        // Tapping row 0's state button takes scene 3 out of both the list and the backend table.
        scenes.getChildAt(0).findViewById(R.id.collect_scene_state).performClick();
        waitFor(() -> scenes.getChildCount() == 1);
        assertEquals(Arrays.asList("晨光咖啡馆·吧台|女主在吧台后煮咖啡的那一幕，围裙、马克杯和台灯都有同款"), rows(scenes));
        assertEquals(1, backend.store.table("collects").length());
        assertEquals("1", backend.store.table("collects").getJSONObject(0).getString("collectId"));
    }

    @Test
    public void aSceneWithoutAColourIsListed() throws Exception {
        favourite(3, "3", 1765700000000L);
        favourite(3, "1", 1765600000000L);
        // An empty color_value for scene 3 must not drop it; both rows still show.
        backend.store.find("scenes", "id", 3).put("color_value", "");
        ILikeActivity a = open();
        AbsListView scenes = tab(a, 2, R.id.collect_timeline_listview, 2);
        assertEquals(Arrays.asList("城南新事·老屋|老屋里的午后，一件红毛衣和一台胶片相机",
                "晨光咖啡馆·吧台|女主在吧台后煮咖啡的那一幕，围裙、马克杯和台灯都有同款"), rows(scenes));
    }

    /** Eleven reads: the list's end loads the second page under a loading row, which a tap leaves loading. */
    @Test
    public void tappingTheLoadingRowWhileMoreLoadsStillShowsTheNextPage() throws Exception {
        // Five type 2 and six type 5 entries make eleven; subtracting i keeps every time distinct,
        // and all type 2 entries are newer than the type 5 ones.
        for (int i = 1; i <= 5; i++) favourite(2, String.valueOf(i), 1765700000000L - i);
        for (int i = 1; i <= 6; i++) favourite(5, String.valueOf(i), 1765600000000L - i);
        ILikeActivity a = open();
        ((TabLayout) a.findViewById(R.id.like_tabLayout)).getTabAt(1).select();
        List<Fragment> fragments = ReflectionHelpers.getField(a, "fragmentList");
        // The first page holds ten of the eleven, so the count sits at 10 until more loads.
        waitFor(() -> fragments.get(1).getView() != null
                && ((ListView) fragments.get(1).getView().findViewById(R.id.collect_timeline_listview)).getCount() == 10);
        ListView reads = fragments.get(1).getView().findViewById(R.id.collect_timeline_listview);
        waitFor(() -> {
            // The loading row only appears once the list is dragged to its end, so each poll drags
            // again until it exists.
            if (reads.getFooterViewsCount() == 0) dragUp(reads);
            if (reads.getFooterViewsCount() == 0) return false;
            // the loading row, scrolled into sight and tapped while the next page is on its way
            reads.setSelection(reads.getCount() - 1);
            reads.measure(View.MeasureSpec.makeMeasureSpec(reads.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(reads.getHeight(), View.MeasureSpec.EXACTLY));
            reads.layout(reads.getLeft(), reads.getTop(), reads.getRight(), reads.getBottom());
            View loading = reads.getChildAt(reads.getChildCount() - 1);
            assertEquals(R.id.loading_anim_img, ((ViewGroup) loading).getChildAt(0).getId());
            // The tap lands while the next page is still on its way; the final wait checks the
            // load still completes.
            reads.performItemClick(loading, reads.getCount() - 1, reads.getCount() - 1);
            return true;
        });
        // Eleven rows and no footer mean the second page arrived and the loading row was removed.
        waitFor(() -> reads.getFooterViewsCount() == 0 && reads.getCount() == 11);
    }

    /** Flicks list up by most of the screen, as a finger does. */
    private static void dragUp(View list) {
        // All events share downTime t; moves run from y 1460 up to 100 in 40-pixel steps, 35 of
        // them, then the finger lifts at 100.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1460; y >= 100; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 100, 0));
    }

    @Test
    public void anArticleUnfavouritedOnItsPageLeavesTheList() throws Exception {
        // Article 1 is newer, so row 0 opens it and article 2 is the row that remains.
        favourite(2, "1", 1765700000000L);
        favourite(2, "2", 1765600000000L);
        ILikeActivity a = open();
        AbsListView reads = tab(a, 1, R.id.collect_timeline_listview, 2);
        click(reads, 0);
        Intent toArticle = shadowOf(a).getNextStartedActivityForResult().intent;
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, toArticle).setup().get();
        ImageView star = article.findViewById(R.id.detail_collect);
        // The star shows collected once the page has checked the favourite, and a tap turns it
        // back.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.detail_collected);
        star.performClick();
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.detail_collect);
        article.finish();
        // The detail page's result code is handed to ILikeActivity by hand through receiveResult;
        // the list then shrinks to one row.
        shadowOf(a).receiveResult(toArticle, shadowOf(article).getResultCode(), null);
        waitFor(() -> reads.getChildCount() == 1);
        assertEquals(Arrays.asList("冬季大衣怎么挑：面料与版型全攻略|同款"), rows(reads));
    }

    /** Nothing in the program shows the video favourites (no screen adds CollectVideoFragment): it runs here alone. */
    @Test
    public void videoFavouritesOpenTheVideo() throws Exception {
        login();
        favourite(6, "3", 1765700000000L);
        favourite(6, "1", 1765600000000L);
        favourite(2, "1", 1765800000000L);
        // A bare FragmentActivity hosts the fragment; commitNow creates its view at once, so
        // getView is not null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectVideoFragment videos = new CollectVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        AbsListView list = videos.getView().findViewById(R.id.collect_timeline_listview);
        // Only the two type 6 entries show; the type 2 favourite is not in this list.
        waitFor(() -> list.getChildCount() == 2);
        shot(host, "favourite_videos");
        assertEquals(Arrays.asList("胶片相机入门：第一卷怎么拍|复古风爱好者的入门器材和拍摄小技巧。",
                "晨光咖啡馆：女主风衣的三种穿法|一件卡其色风衣，通勤、约会、周末各有一套，跟着剧里的镜头一起看。"), rows(list));
        click(list, 0);
        Intent video = started(host);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video id comes as an int and the url as a full address on the backend.
        assertEquals(3, video.getIntExtra("videoId", 0));
        assertEquals(backend.url() + "/video/v-3.mp4", video.getStringExtra("url"));
    }
}
