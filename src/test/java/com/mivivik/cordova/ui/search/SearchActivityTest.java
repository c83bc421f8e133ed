/*
 * Exercises SearchActivity under Robolectric against the fake backend the base class exposes. It
 * covers both ways the screen is opened: "see", with hot words, history and per-type result pages,
 * and "shop", with a sales ranking and product-only results. Results live in FragmentPager pages
 * that are found by the pager's fragment tags and read through the shared texts helper. Opened
 * controllers are collected so that closeScreens can destroy every screen after each test. Later
 * searches reach already built pages, and the backend's request log is used to check which calls
 * were made and which page numbers were requested.
 */
package com.mivivik.cordova.ui.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.home.ShopFragmentTest;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTest {

    /**
     * The text the result pages show when a search finds nothing; the empty-state checks compare
     * whole pages against this one string.
     */
    private static final String EMPTY = "没有找到相关内容";

    /** SearchActivity as its openers start it: "see" from the home toolbar, "shop" from the shop tab. */
    private SearchActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", from);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // Every controller is recorded so closeScreens can tear it down even when an assertion
        // fails partway through a test.
        opened.add(controller);
        return controller.get();
    }

    private final List<ActivityController<SearchActivity>> opened = new ArrayList<>();

    /** Destroys the screens, so that their pages stop hearing the SearchEvents of later tests. */
    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in that order, as the lifecycle
        // requires.
        for (ActivityController<SearchActivity> c : opened) c.pause().stop().destroy();
    }

    /** Types word in the search box and presses the keyboard's search key. */
    private static void search(SearchActivity activity, String word) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText(word);
        // Calling onEditorAction directly sends the IME search action to the box's listener
        // without a real keyboard.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result list of the page at position of the result pager (null before it is built). */
    private static RecyclerView page(SearchActivity activity, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragments it adds, so a page can be found without reaching into the adapter. The result
        // is null until that position has been built or while its view is gone.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    /** The titles (first text of each row) of the result page at position, once it answered. */
    private List<String> titles(final SearchActivity activity, final int position, final int count) throws Exception {
        // count is the number of texts on the page, not rows; two timeline rows of three texts
        // each reach 6.
        waitFor(() -> page(activity, position) != null && texts(page(activity, position)).size() >= count);
        List<String> out = new ArrayList<>();
        RecyclerView list = page(activity, position);
        // Only the first text of each laid-out child is kept, which is the title for these rows.
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)).get(0));
        return out;
    }

    /** The pages of product searches the backend was asked for, in order. */
    private List<Integer> pagesAsked() {
        List<Integer> out = new ArrayList<>();
        for (String request : backend.log) {
            // Product searches are picked out by searchType=4. The regex replaces the whole
            // request with the digits after page=, so "...searchType=4&page=1" becomes "1"; a
            // matching request without a page parameter would leave the string whole and
            // Integer.valueOf would throw.
            if (request.contains("searchType=4")) out.add(Integer.valueOf(request.replaceAll(".*[?&]page=(\\d+).*", "$1")));
        }
        return out;
    }

    private static List<String> history() {
        // Reads the saved history; the assertions below show it is stored newest first.
        return SharedPreUtils.gethistoryList();
    }

    @Test
    public void searchFromHomeShowsHotWordsAndResultsByType() throws Exception {
        final SearchActivity activity = open("see");
        final View tags = activity.findViewById(R.id.flow_layout);
        // The flow layout fills in after the hot-word request answers, so the wait is for all 7
        // tags.
        waitFor(() -> texts(tags).size() == 7);
        assertEquals(Arrays.asList("晨光咖啡馆", "风衣", "围巾", "城南新事", "相机", "大衣", "毛衣"), texts(tags));
        ShopFragmentTest.settle(activity);
        shot(activity, "search-home");

        search(activity, "同款");
        // Searching hides the hot-word and history area.
        assertEquals(View.GONE, activity.findViewById(R.id.search_tag_layout).getVisibility());
        assertEquals(Arrays.asList("时间轴", "文章", "商品"), texts(activity.findViewById(R.id.indicator)));
        assertEquals(Arrays.asList("《晨光咖啡馆》", "《周末好时光》"), titles(activity, 0, 6));
        assertEquals(Arrays.asList("秋冬风衣这样穿，剧里女主同款全收录", "同款围巾：一条围巾的三种系法"), titles(activity, 1, 6));
        // No searchAll request may carry a token parameter.
        for (String line : backend.log) if (line.contains("/search/v4/searchAll")) assertFalse(line, line.contains("token="));
        ShopFragmentTest.settle(activity);
        shot(activity, "search-home-timelines");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        ShopFragmentTest.settle(activity);
        shot(activity, "search-home-articles");

        // A second search reaches the built pages through SearchEvent.
        search(activity, "城南");
        // Waiting for the new title confirms the built timeline page has been refilled instead of
        // keeping the results of the earlier search.
        waitFor(() -> texts(page(activity, 0)).contains("《城南新事》"));
        assertEquals(Collections.singletonList("《城南新事》"), titles(activity, 0, 3));
        // Called only to wait until the product page shows 9 texts; its return value is ignored.
        titles(activity, 2, 9);
        // Three product rows with three texts each: series, brand and price.
        assertEquals(Arrays.asList("《城南新事》", "北纬", "¥259", "《城南新事》", "远行", "¥239", "《城南新事》", "远行", "¥1299"),
                texts(page(activity, 2)));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        ShopFragmentTest.settle(activity);
        shot(activity, "search-home-products");
    }

    @Test
    public void turningTheScreenAfterASearchKeepsItsPages() throws Exception {
        SearchActivity activity = open("see");
        search(activity, "同款");
        titles(activity, 0, 6);
        // recreate() rebuilds the screen through the configuration-change path, and get() then
        // returns the new instance, so every later lookup goes through turned.
        final SearchActivity turned = opened.get(0).recreate().get();
        final View tags = turned.findViewById(R.id.flow_layout);
        // The restored pages answer their empty query with the empty view before the next search.
        waitFor(() -> texts(tags).size() == 7 && page(turned, 0) != null && page(turned, 0).getAdapter().getItemCount() == 1);
        search(turned, "城南");
        waitFor(() -> texts(page(turned, 0)).contains("《城南新事》"));
        assertEquals(Collections.singletonList("《城南新事》"), titles(turned, 0, 3));
    }

    @Test
    public void openTimelineAndArticleResults() throws Exception {
        SearchActivity activity = open("see");
        search(activity, "同款");
        titles(activity, 0, 6);
        titles(activity, 1, 6);
        // Child 1 of the article page is the second article, which opens with contentId 4.
        page(activity, 1).getChildAt(1).performClick();
        Intent article = started(activity);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(4L, article.getExtras().getLong("contentId"));

        page(activity, 0).getChildAt(1).performClick();
        Intent timeline = started(activity);
        assertEquals(TimeLineDetailActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals(4, timeline.getExtras().getInt("contentId"));
    }

    @Test
    public void historyKeepsTheLastSearchesAndDeletingEmptiesIt() throws Exception {
        SearchActivity first = open("see");
        final View tags = first.findViewById(R.id.flow_layout);
        waitFor(() -> texts(tags).size() == 7);
        ((ViewGroup) tags).getChildAt(1).performClick();
        assertEquals("风衣", ((EditText) first.findViewById(R.id.search_edit)).getText().toString());
        search(first, "围巾");
        // The most recent search, "围巾", comes first.
        assertEquals(Arrays.asList("围巾", "风衣"), history());

        // A history row searches again and moves to the top.
        SearchActivity second = open("see");
        final RecyclerView rows = (RecyclerView) second.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // Each history row gives two texts, the word and its delete label, so two rows give four
        // texts.
        assertEquals(Arrays.asList("围巾", "删除", "风衣", "删除"), texts(rows));
        ShopFragmentTest.settle(second);
        shot(second, "search-history");
        // Row 1 is "风衣"; clicking it fills the box and moves the word to the top, so the history
        // becomes ["风衣", "围巾"].
        rows.getChildAt(1).performClick();
        assertEquals("风衣", ((EditText) second.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(Arrays.asList("风衣", "围巾"), history());

        SearchActivity third = open("see");
        final RecyclerView left = (RecyclerView) third.findViewById(R.id.recycler_view);
        waitFor(() -> left.getChildCount() == 2);
        // Deleting row 0 removes "风衣" and leaves only "围巾" on screen and in storage.
        left.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> texts(left).equals(Arrays.asList("围巾", "删除")));
        assertEquals(Collections.singletonList("围巾"), history());
        left.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> left.getChildCount() == 0);
        assertTrue(history().isEmpty());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        SearchActivity activity = open("see");
        // A keyword of spaces only is refused just like an empty one: a toast, hidden results, no
        // saved history and no searchAll request.
        search(activity, "   ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_layout).getVisibility());
        assertTrue(history().isEmpty());
        for (String request : backend.log) assertFalse(request, request.contains("searchAll"));
    }

    @Test
    public void noMatchShowsTheEmptyState() throws Exception {
        final SearchActivity activity = open("see");
        search(activity, "潜水艇");
        // The wait covers all three pages, since each one answers its own query separately.
        waitFor(() -> page(activity, 2) != null && texts(page(activity, 2)).contains(EMPTY)
                && texts(page(activity, 0)).contains(EMPTY) && texts(page(activity, 1)).contains(EMPTY));
        assertEquals(Collections.singletonList(EMPTY), texts(page(activity, 0)));
        assertEquals(Collections.singletonList(EMPTY), texts(page(activity, 1)));
        ShopFragmentTest.settle(activity);
        shot(activity, "search-empty");
    }

    @Test
    public void shopSearchShowsSalesRankAndOpensAProduct() throws Exception {
        final SearchActivity activity = open("shop");
        final RecyclerView rank = (RecyclerView) activity.findViewById(R.id.shop_rc);
        // The ranking shows 8 products.
        waitFor(() -> rank.getChildCount() == 8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_ranking).getVisibility());
        // Units in orders that were not cancelled: the mug (3) first, the cancelled lamp and the unsold coat last.
        assertEquals("手绘陶瓷马克杯", ((TextView) rank.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("双排扣长风衣", ((TextView) rank.getChildAt(7).findViewById(R.id.name)).getText().toString());
        // The last ranked product is sold out, so its select label shows that instead of an
        // action.
        assertEquals("已售罄", ((TextView) rank.getChildAt(7).findViewById(R.id.select)).getText().toString());
        ShopFragmentTest.settle(activity);
        shot(activity, "search-shop-rank");

        rank.getChildAt(0).performClick();
        Intent ranked = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), ranked.getComponent().getClassName());
        // The first ranked product opens with productid "3", passed as a String extra.
        assertEquals("3", ranked.getStringExtra("productid"));

        search(activity, "北纬");
        // A shop search shows only products, so the type indicator is hidden and results go to
        // page 0.
        assertEquals(View.GONE, activity.findViewById(R.id.indicator).getVisibility());
        waitFor(() -> page(activity, 0) != null && page(activity, 0).getChildCount() == 2);
        assertEquals(Arrays.asList("《晨光咖啡馆》", "北纬", "¥199", "《城南新事》", "北纬", "¥259"), texts(page(activity, 0)));
        ShopFragmentTest.settle(activity);
        shot(activity, "search-shop-results");

        page(activity, 0).getChildAt(1).performClick();
        Intent product = started(activity);
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        // The second result row (the ¥259 one) opens product "6".
        assertEquals("6", product.getStringExtra("productid"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        JSONArray products = backend.store.table("products");
        // Adds 12 copies of the first product with ids 100 to 111 and names containing "联名". The
        // wait for 10 rows below shows that only these match, so the search returns a full first
        // page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            products.put(new JSONObject(products.getJSONObject(0).toString()).put("id", String.valueOf(100 + i))
                    .put("prodName", "联名款 " + i));
        }
        final SearchActivity activity = open("shop");
        search(activity, "联名");
        // Ten rows means the first page has arrived.
        waitFor(() -> page(activity, 0) != null && page(activity, 0).getAdapter().getItemCount() == 10);
        final RecyclerView list = page(activity, 0);
        // Scrolling to the last loaded row, index 9, makes the list ask for the next page.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The second page has under 10, so it is taken as the last.
        list.scrollToPosition(11);
        // The sleep and the always-true wait give a third request time to appear if the list
        // wrongly asked again; only pages 0 and 1 may be in the log, so product paging here starts
        // at zero.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(Arrays.asList(0, 1), pagesAsked());
    }
}
