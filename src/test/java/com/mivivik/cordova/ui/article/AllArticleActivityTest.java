package com.mivivik.cordova.ui.article;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.AllArtBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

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

    /** The titles the shown page's list holds. */
    private static List<String> titles(AllArticleActivity a) {
        List<String> out = new ArrayList<>();
        ListView list = page(a).findViewById(R.id.art_all_list);
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AllArtBean) out.add(((AllArtBean) item).getTitle());
        }
        return out;
    }

    @Test
    public void listsTheClassesArticlesNewestFirst() throws Exception {
        Intent intent = new Intent().putExtra("articleClass", 2).putExtra("articleStr", "同款");
        final AllArticleActivity a = Robolectric.buildActivity(AllArticleActivity.class, intent).setup().get();
        // rows grow as their pictures load, so the list is read from its adapter, not from the rows on screen
        waitFor(() -> titles(a).size() == 3);
        shot(a, "all_articles");
        assertEquals(Arrays.asList("秋冬风衣这样穿，剧里女主同款全收录", "冬季大衣怎么挑：面料与版型全攻略",
                "同款围巾：一条围巾的三种系法"), titles(a));
        ListView list = page(a).findViewById(R.id.art_all_list);
        View first = list.getChildAt(0);
        list.performItemClick(first, 0, 0);
        Intent next = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("contentId", 0));
    }
}
