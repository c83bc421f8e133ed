/*
 * Hosts LoveFragment in a bare FragmentActivity and checks its slider, KOL avatars and post list
 * against the test backend. start() is shared by all tests. It adds the fragment, keeps its root
 * view in a field, and waits until the list holds eight rows, the slider shows three dots and both
 * expected texts appear. The tests then tap a post row, a KOL avatar and the "more" entry, and the
 * slider page on screen, and read which activity each tap starts.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.AllKolActivity;
import com.mivivik.cordova.oldui.activity.love.KolActivity;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The love home (nothing in the program opens it: hosted here in a plain activity): slider, KOLs and posts. */
public class LoveFragmentTest extends AppTest {

    private FragmentActivity host;
    private View root;

    private void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoveFragment fragment = new LoveFragment();
        // commitNow runs the transaction at once, so getView is already non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        final ListView list = root.findViewById(R.id.love_list);
        final LinearLayout dots = root.findViewById(R.id.points);
        waitFor(() -> list.getCount() == 2 + 6 && dots.getChildCount() == 3 && texts(list).contains("苏苏")
                && texts(list).contains("晨光咖啡馆女主的温柔系穿搭"));
    }

    @Test
    public void showsTheKolsAndTheNewestPostsAndOpensAPost() throws Exception {
        start();
        final long end = System.currentTimeMillis() + 1000;
        // Polls until one wall-clock second has passed before the screenshot is taken.
        waitFor(() -> System.currentTimeMillis() > end);
        shot(host, "love_home");
        ListView list = root.findViewById(R.id.love_list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("林小夏", "Ping2编辑部", "阿布", "苏苏", "大橙子",
                "穿搭", "晨光咖啡馆女主的温柔系穿搭", "#温柔#  #风衣#  #围巾#", "林小夏 · 12/10")));
        // This name must not appear among the list's texts.
        assertFalse(shown.toString(), shown.contains("晨光咖啡馆剧组"));

        // List position 2 is expected to open post 1.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent post = started(host);
        assertEquals(LoveDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1L, post.getLongExtra("contentId", 0));
    }

    @Test
    public void aKolAvatarOpensTheirPageAndMoreOpensAllKols() throws Exception {
        start();
        root.findViewById(R.id.love_approve1_img2).performClick();
        Intent kol = started(host);
        assertEquals(KolActivity.class.getName(), kol.getComponent().getClassName());
        // The second avatar of the first KOL group opens user 102 with kolType 2.
        assertEquals(102, kol.getIntExtra("userId", 0));
        assertEquals(2, kol.getIntExtra("kolType", 0));
        root.findViewById(R.id.kol_more).performClick();
        assertEquals(AllKolActivity.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void aTapOnTheSliderOpensWhatItShows() throws Exception {
        start();
        ViewPager pager = root.findViewById(R.id.see_viewpager);
        // The current item modulo 3 picks the slide; for example, item 4 maps to slide 1 of the
        // sliders table.
        JSONObject slide = backend.store.table("sliders").getJSONObject(pager.getCurrentItem() % 3);   // it turns every 3 s
        View page = null;
        // The page on screen is the child whose left edge equals the pager's scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent next = started(host);
        // Slides of imgType 3 open SceneDetailActivity with a string "seceneId" extra. All other
        // slides open LoveDetailActivity with a long contentId.
        if (slide.getInt("imgType") == 3) {
            assertEquals(SceneDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(slide.getString("contentId"), next.getStringExtra("seceneId"));
        } else {
            assertEquals(LoveDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(slide.getLong("contentId"), next.getLongExtra("contentId", 0));
        }
    }
}
