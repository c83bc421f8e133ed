/*
 * Runs MainActivity's shop tab under Robolectric against backend.store. It checks the sections of
 * the shop list, paging of specials through pull-up, the screen each tile opens, and the cart
 * badge and login gate. openShop switches to the tab and waits until the list has loaded past
 * FIRST_SPECIAL. It sets the main and list fields that at, pullUp and clicked depend on. The at
 * helper scrolls an adapter position into view before returning its view, so tests reach sections
 * by the position constants.
 */
package com.mivivik.cordova.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.home.seeit.banner.ShopCardPagerAdapter;
import com.mivivik.cordova.ui.search.SearchActivity;
import com.mivivik.cordova.ui.shop.HorizontalActivity;
import com.mivivik.cordova.ui.shop.ShopCategoryActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.ui.shop.SingleActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopFragmentTest extends AppTest {

    // Sections of the shop tab's list, in the order ShopFragment adds them.
    private static final int BANNER = 0, FIRST_CATEGORY = 1, NEW_TITLE = 5, NEW = 6, PICKS_TITLE = 7, PICKS = 8,
            SAME_TITLE = 9, SAME = 10, SPECIALS_TITLE = 12, FIRST_SPECIAL = 13;

    private MainActivity main;
    private RecyclerView list;

    private void openShop() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the bottom shop button is what adds the ShopFragment, so shop() returns null
        // until then.
        main.findViewById(R.id.bottom_shop_ll).performClick();
        waitFor(() -> shop() != null && shop().getView() != null);
        list = (RecyclerView) shop().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > FIRST_SPECIAL);
    }

    /**
     * Before a screenshot: lets the pictures arrive and fade in (a fade starts when it is first drawn) and the
     * refresh spinners (1 s) go.
     */
    public static void settle(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the activity must already be laid out. A
        // width or height of 0 would make createBitmap fail.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twelve rounds of 100 ms give 1.2 s of main-looper time, more than the 1 s of the
        // spinners. Each draw lets fades begin, and the sleeps let wall-clock time pass as well,
        // since idleFor advances only the looper.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    private ShopFragment shop() {
        // Takes the first ShopFragment in the activity's manager, or null before the shop tab has
        // been opened.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) return (ShopFragment) f;
        }
        return null;
    }

    /** The view of the shop list's item at position, scrolled into sight. */
    private View at(final int position) throws Exception {
        // scrollToPosition only asks for a layout, so the view for that position appears on a
        // later pass, which is why the code waits for it.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The n-th tile of the horizontal list inside view. */
    private static View tile(View view, int n) {
        // Gives null for a tile the horizontal list has not laid out. That is why the special's
        // fifth tile is scrolled to first.
        return ((RecyclerView) view.findViewById(R.id.cheap_recycler_view)).getLayoutManager().findViewByPosition(n);
    }

    private Intent clicked(View view) {
        view.performClick();
        return started(main);
    }

    @Test
    public void showsTheBannersCategoriesNewProductsWeeklyPicksSameStyleAndSpecials() throws Exception {
        openShop();
        // The banner pager's adapter reports three pages, one for each banner sent by the backend.
        assertEquals(3, ((ViewPager) at(BANNER).findViewById(R.id.banner__viewPager)).getAdapter().getCount());
        settle(main);
        shot(main, "shop-tab");
        for (int i = 0; i < 4; i++) assertTrue(at(FIRST_CATEGORY + i).findViewById(R.id.img_view).isShown());
        assertEquals(Arrays.asList("新品推荐"), texts(at(NEW_TITLE)));
        assertTrue(at(NEW).findViewById(R.id.item_layout6).isShown());
        assertEquals(Arrays.asList("本周精选", "全部 >"), texts(at(PICKS_TITLE)));
        List<String> picks = texts(at(PICKS));
        assertTrue(picks.toString(), picks.containsAll(Arrays.asList("《晨光咖啡馆》", "¥89", "¥59", "¥699")));
        // product 5 is sold out
        assertTrue(tile(at(PICKS), 2).findViewById(R.id.shouqing).isShown());
        assertTrue(texts(at(SAME)).containsAll(Arrays.asList("《城南新事》", "¥199", "¥329", "¥259")));
        settle(main);
        shot(main, "shop-tab-weekly");
        assertEquals("明星专场", texts(at(SPECIALS_TITLE)).get(0));
        // the first special: four of its five products, then the "more" tile with its count
        View special = at(FIRST_SPECIAL);
        assertTrue(texts(special).containsAll(Arrays.asList("¥89", "¥199", "¥59", "¥329")));
        ((RecyclerView) special.findViewById(R.id.cheap_recycler_view)).scrollToPosition(4);
        waitFor(() -> tile(special, 4) != null);
        assertEquals(Arrays.asList("查看全部", "5", "件商品"), texts(tile(special, 4)));
        // the brand special shows brand names
        assertTrue(texts(at(FIRST_SPECIAL + 1)).containsAll(Arrays.asList("北纬", "¥199", "¥259")));
        settle(main);
        shot(main, "shop-tab-specials");
    }

    @Test
    public void pullingUpAtTheEndAppendsTheNextSpecialsUntilNoneAreLeft() throws Exception {
        openShop();
        final int firstCount = list.getAdapter().getItemCount();
        pullUp();
        // One pull adds exactly one item, the next special.
        waitFor(() -> list.getAdapter().getItemCount() == firstCount + 1);
        assertTrue(texts(at(firstCount)).containsAll(Arrays.asList("《城南新事》", "¥239", "¥1299")));
        pullUp();
        // Counting firstshow requests, openShop's load is the first, this test's first pull is the
        // second and this pull is the third. With no new item, the footer hides again.
        waitFor(() -> requests("/shop/v4/firstshow") == 3 && !shop().getView().findViewById(R.id.refresh_footer).isShown());
        assertEquals(firstCount + 1, list.getAdapter().getItemCount());
        // an empty page ends the paging: a further pull-up asks for nothing
        pullUp();
        // The pause gives any request from the third pull time to reach the log before the count
        // is checked again.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(3, requests("/shop/v4/firstshow"));
    }

    private int requests(String path) {
        int n = 0;
        synchronized (backend.log) {
            // The log line is split at a space or a "?" so that field 1 is the bare path. For
            // example, "POST /shop/v4/firstshow?page=2" gives "/shop/v4/firstshow".
            for (String line : backend.log) if (line.split("[ ?]")[1].equals(path)) n++;
        }
        return n;
    }

    /** Scrolls the list to its end and drags the refresh layout up, as a finger would. */
    private void pullUp() throws Exception {
        // at brings the last item into view, and scrollBy then pushes past its remainder. The wait
        // makes sure the list is at its true bottom before dragging.
        at(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100000);
        waitFor(() -> !list.canScrollVertically(1));
        View layout = shop().getView().findViewById(R.id.smart_refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The y value steps down by min(i, 2) times 300. On a 1000 px tall layout, y starts at
            // 800, moves to 500 and then 200, and the finger lifts at 200, which is a 600 px drag
            // upward. Timestamps advance 20 ms per event.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, y - Math.min(i, 2) * 300, 0);
            layout.dispatchTouchEvent(e);
            // Each event is recycled right after dispatch, because it is not used again.
            e.recycle();
        }
    }

    @Test
    public void eachListOpensItsProductOrScreen() throws Exception {
        openShop();
        ShopCardPagerAdapter banners = (ShopCardPagerAdapter) ((ViewPager) at(BANNER).findViewById(R.id.banner__viewPager)).getAdapter();
        // The click goes to the parent of the banner's card view, not to the card itself.
        assertProduct("8", clicked((View) banners.getCardViewAt(0).getParent()));
        assertSpecial(1, clicked((View) banners.getCardViewAt(1).getParent()));

        Intent category = clicked(at(FIRST_CATEGORY + 2).findViewById(R.id.img_view));
        assertEquals(ShopCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The category screen receives the whole category object as a parcelable, including its
        // second-level classes.
        ShopHomeEntity.MsgBean.ProdCategoryBean bean = category.getParcelableExtra("ProdCategory");
        assertEquals("家居生活", bean.getPropClassName());
        assertEquals(2, bean.getSecondLevelClasses().size());

        assertProduct("8", clicked(at(NEW).findViewById(R.id.item_layout1)));
        assertProduct("4", clicked(at(NEW).findViewById(R.id.item_layout5)));
        assertEquals(HorizontalActivity.class.getName(), clicked(at(PICKS_TITLE).findViewById(R.id.all)).getComponent().getClassName());
        assertProduct("3", clicked(tile(at(PICKS), 1)));
        assertEquals(SingleActivity.class.getName(), clicked(at(SAME_TITLE).findViewById(R.id.all)).getComponent().getClassName());
        assertProduct("4", clicked(tile(at(SAME), 1)));
        assertSpecial(1, clicked(at(FIRST_SPECIAL).findViewById(R.id.img_view)));
        assertProduct("2", clicked(tile(at(FIRST_SPECIAL), 1)));
        assertSpecial(2, clicked(at(FIRST_SPECIAL + 1).findViewById(R.id.img_view)));
    }

    private static void assertProduct(String id, Intent intent) {
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("productid"));
    }

    private static void assertSpecial(int id, Intent intent) {
        assertEquals(ShopSpecialDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("specialID", 0));
    }

    @Test
    public void theCartAsksSignedOutUsersToLogInAndShowsTheCountToSignedInOnes() throws Exception {
        openShop();
        View badge = shop().getView().findViewById(R.id.circleNumberView);
        // While signed out the badge stays hidden, and the cart leads to login.
        assertTrue(!badge.isShown());
        assertEquals(LoginActivity.class.getName(), clicked(shop().getView().findViewById(R.id.cart_layout)).getComponent().getClassName());
        Intent search = clicked(shop().getView().findViewById(R.id.edit_search));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("shop", search.getStringExtra("from"));

        login();
        // The count is stored after login, while the shop tab is already showing. Switching to
        // another tab and back makes the fragment show again, and after that the badge reads 3.
        SharedPreUtils.put("shopCartCount", 3);
        main.findViewById(R.id.bottom_see_ll).performClick();
        waitFor(() -> shop().isHidden());
        main.findViewById(R.id.bottom_shop_ll).performClick();
        waitFor(() -> badge.isShown());
        assertEquals("3", ((android.widget.TextView) badge).getText().toString());
        assertEquals(ShopCarActivity2.class.getName(), clicked(shop().getView().findViewById(R.id.cart_layout)).getComponent().getClassName());
    }
}
