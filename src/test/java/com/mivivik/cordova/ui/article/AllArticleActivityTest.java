package com.mivivik.cordova.ui.article;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The articles of one class, opened on that class's tab; an article opens its detail. */
public class AllArticleActivityTest extends AppTest {

    /** The page of the tab shown (the pager also lays out the pages beside it). */
    private static View page(AllArticleActivity a) {
        ViewPager pager = a.findViewById(R.id.all_art_pager);
        pager.computeScroll();   // steps the pager's scroll to the current page, as each drawn frame does
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return pager;
    }

    @Test
    public void listsTheClassesArticlesNewestFirst() throws Exception {
        Intent intent = new Intent().putExtra("articleClass", 2).putExtra("articleStr", "同款");
        final AllArticleActivity a = Robolectric.buildActivity(AllArticleActivity.class, intent).setup().get();
        waitFor(() -> String.join("|", texts(page(a))).contains("同款围巾：一条围巾的三种系法"));
        shot(a, "all_articles");
        String shown = String.join("|", texts(page(a)));
        assertTrue(shown, shown.indexOf("秋冬风衣这样穿，剧里女主同款全收录") < shown.indexOf("冬季大衣怎么挑：面料与版型全攻略"));
        assertTrue(shown, shown.indexOf("冬季大衣怎么挑：面料与版型全攻略") < shown.indexOf("同款围巾：一条围巾的三种系法"));
        assertFalse(shown, shown.contains("尖儿货｜今冬最值得入手的五只包"));
        ListView list = page(a).findViewById(R.id.art_all_list);
        View first = list.getChildAt(0);
        list.performItemClick(first, 0, 0);
        Intent next = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("contentId", 0));
    }
}
