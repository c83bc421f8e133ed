/*
 * Drives RecommendSearchActivity under Robolectric with a word in its intent extra, then reads the
 * results it renders as an outer list with one row per result group, each row holding its own
 * inner ListView of entries. The first test checks the header title and that the timeline group
 * comes before the article group. It then takes a screenshot and clicks inner entries to check
 * which detail screen starts and with what content id. The second test checks that a word matching
 * only timelines gives a single group row.
 */
package com.mivivik.cordova.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.home.ShopFragmentTest;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RecommendSearchActivityTest extends AppTest {

    /** The page as the home's hot recommendations open it, with the word in "search_text". */
    private RecommendSearchActivity open(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class)
                .putExtra("search_text", word);
        // setup() runs create, start and resume, so the page has already asked for its results
        // when this returns; they arrive later, which is why each test waits before reading the
        // list.
        return Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get();
    }

    /** The entries list of group row i. */
    private static ListView group(ListView list, int i) {
        // The lookup runs on the row view, so it finds that row's own entry list rather than the
        // outer list the tests take from the activity.
        return (ListView) list.getChildAt(i).findViewById(R.id.list_view);
    }

    @Test
    public void showsTimelinesThenArticlesAndOpensThem() throws Exception {
        RecommendSearchActivity activity = open("同款");
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Two laid-out children means both groups, timelines and articles, have been rendered.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("同款", ((HeadViewNormal) activity.findViewById(R.id.head_view))
                .getMiddleTextView().getText().toString());
        assertEquals(Arrays.asList("时间轴", "《晨光咖啡馆》", "晨光咖啡馆：剧中同款全收录"),
                texts(list.getChildAt(0)).subList(0, 3));
        // Child 1 of the timeline group is its second entry, whose first text is the series title.
        assertEquals("《周末好时光》", texts(group(list, 0).getChildAt(1)).get(0));
        assertEquals(Arrays.asList("文章", "秋冬风衣这样穿，剧里女主同款全收录", "风衣  同款  秋冬"),
                texts(list.getChildAt(1)).subList(0, 3));
        assertEquals("同款围巾：一条围巾的三种系法", texts(group(list, 1).getChildAt(1)).get(0));
        ShopFragmentTest.settle(activity);
        shot(activity, "recommend-search");

        ListView timelines = group(list, 0);
        // The click passes position 1 and id 1, yet the started intent carries contentId 4, so the
        // id comes from the entry's data and not from the click position.
        timelines.performItemClick(timelines.getChildAt(1), 1, 1);
        Intent timeline = started(activity);
        assertEquals(TimeLineDetailActivity.class.getName(), timeline.getComponent().getClassName());
        // The timeline detail screen gets its id as an int extra, while the article screen's id is
        // read as a long below; the getter has to match each extra's type.
        assertEquals(4, timeline.getExtras().getInt("contentId"));

        ListView articles = group(list, 1);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Intent article = started(activity);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1L, article.getExtras().getLong("contentId"));
    }

    @Test
    public void aGroupWithNothingFoundIsLeftOut() throws Exception {
        RecommendSearchActivity activity = open("城南");
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The adapter is checked first so the condition cannot pass while the list is still empty
        // only because nothing has been bound yet.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("时间轴", "《城南新事》"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
    }
}
