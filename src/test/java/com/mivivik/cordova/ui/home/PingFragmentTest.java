/*
 * Drives MainActivity under Robolectric to check the home tab. It checks the channel tabs shown in
 * the indicator, the pages the pager builds for them, and where the search and feedback icons
 * lead. Every test begins with openHome, which returns only once at least one tab exists. The
 * static helpers look views and fragments up afresh from the activity on each call, so the waitFor
 * conditions that use them see the current state. The menu rows in backend.store decide which tabs
 * appear, and changing them must happen before the activity starts.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.me.UserFeedBackActivity;
import com.mivivik.cordova.oldui.fragment.alltimeline.JuQingTimeLineFragment;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.article.ArtPing2Fragment;
import com.mivivik.cordova.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PingFragmentTest extends AppTest {

    /** A plain start of MainActivity (home tab), once the channel menu has arrived. */
    private MainActivity openHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the indicator can still be empty, so reading the tab names at that
        // point could give an empty list.
        waitFor(() -> tabs(main).size() > 0);
        return main;
    }

    /** The channel tabs of the home tab's indicator, in order. */
    static List<SimplePagerTitleView> tabs(MainActivity main) {
        // An activity with no indicator view yields an empty list rather than an exception.
        List<SimplePagerTitleView> out = new ArrayList<>();
        View indicator = main.findViewById(R.id.indicator);
        if (indicator != null) collectTabs(indicator, out);
        return out;
    }

    private static void collectTabs(View v, List<SimplePagerTitleView> out) {
        // The walk is depth-first and adds each node before its children, so the list follows the
        // child order of the indicator's view tree. A title view nested anywhere below the
        // indicator is still counted.
        if (v instanceof SimplePagerTitleView) out.add((SimplePagerTitleView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Whether pager's scroll to its current page has ended (computeScroll steps it, as each drawn frame does). */
    static boolean settled(ViewPager pager) {
        // Each computeScroll call moves the pager's scroller one step on, so calling settled
        // repeatedly from waitFor also drives the scroll to its end.
        pager.computeScroll();
        // At rest the scroll offset equals page index times pager width. For example, page 2 on a
        // 1080 px wide pager sits at scrollX 2160, and any value in between means it is still
        // moving.
        return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
    }

    static PingFragment home(MainActivity main) {
        // Takes the first PingFragment held by the activity's fragment manager, or null when there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PingFragment) return (PingFragment) f;
        }
        return null;
    }

    /** The page the home pager made for position (PingFragment gives the pager its child manager). */
    static Fragment page(MainActivity main, int position) {
        // This is the tag FragmentPagerAdapter gives each page, "android:switcher:<pager
        // id>:<position>". The result stays null until the pager has created that position.
        return home(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.all_art_pager + ":" + position);
    }

    @Test
    public void showsTheServersChannelsWithTheFixedTabsAndSwitches() throws Exception {
        final MainActivity main = openHome();
        List<String> names = new ArrayList<>();
        for (SimplePagerTitleView t : tabs(main)) names.add(t.getText().toString());
        // The next test deletes two menu rows, and exactly those two names drop out, so the tabs
        // after the first one come from the menu.
        assertEquals(Arrays.asList("推荐", "同款", "尖儿货", "资讯", "剧情橱窗", "玩乐"), names);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.all_art_pager);
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> texts(page(main, 0).getView()).contains("秋冬风衣这样穿，剧里女主同款全收录"));
        shot(main, "home");

        tabs(main).get(4).performClick();
        // Pages are created only when the pager reaches them, so the wait checks for the fragment
        // as well as the selected index.
        waitFor(() -> pager.getCurrentItem() == 4 && page(main, 4) != null);
        assertTrue(page(main, 4) instanceof JuQingTimeLineFragment);

        tabs(main).get(2).performClick();
        // Waiting for settled as well as the page text means the screenshot that follows shows the
        // pager at rest, not halfway through its scroll.
        waitFor(() -> page(main, 2) != null && page(main, 2).getView() != null
                && texts(page(main, 2).getView()).contains("尖儿货｜今冬最值得入手的五只包")
                && settled(pager));
        assertTrue(page(main, 2) instanceof ArtPing2Fragment);
        assertTrue(texts(page(main, 2).getView()).contains("尖儿货｜百元内的冬季好物清单"));
        shot(main, "home-channel");
    }

    @Test
    public void aMenuOfTwoChannelsShowsThemAfterTheRecommendTab() throws Exception {
        // The rows are deleted before openHome, so the menu the activity loads no longer has them.
        backend.store.delete("menus", "labelName", "资讯");
        backend.store.delete("menus", "labelName", "玩乐");
        MainActivity main = openHome();
        List<String> names = new ArrayList<>();
        for (SimplePagerTitleView t : tabs(main)) names.add(t.getText().toString());
        assertEquals(Arrays.asList("推荐", "同款", "尖儿货"), names);
    }

    @Test
    public void searchOpensSearchAndFeedbackAsksVisitorsToSignIn() throws Exception {
        MainActivity main = openHome();
        View home = home(main).getView();
        home.findViewById(R.id.search_icon).performClick();
        // started gives back the intent the click just launched.
        Intent search = started(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("see", search.getStringExtra("from"));

        // The same feedback view first leads to login and then, after login(), to feedback. That
        // shows the signed-in check runs on each click, not when the view is built.
        home.findViewById(R.id.fankui_icon).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        login();
        home.findViewById(R.id.fankui_icon).performClick();
        assertEquals(UserFeedBackActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
