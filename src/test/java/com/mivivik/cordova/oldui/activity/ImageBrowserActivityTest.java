/*
 * Taps the picture in article 1's detail list and follows the started intent to
 * ImageBrowserActivity. Before the browser opens, it checks the app-wide picture list the tap
 * filled: one URL ending in the article's look image. The browser must then show that single
 * picture as page "1/1", with the same caption the article displays under it.
 */
package com.mivivik.cordova.oldui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tapping an article's picture opens it full screen with its caption. */
public class ImageBrowserActivityTest extends AppTest {

    @Test
    public void opensATappedPictureWithItsCaption() throws Exception {
        final ArticleDetailActivity article = ArticleDetailActivityTest.open(1);
        waitFor(() -> ArticleDetailActivityTest.allTexts(article).contains("第三集里的双排扣长风衣造型"));
        ArticleDetailActivityTest.find(article, R.id.detail_art_img_iv).performClick();
        Intent intent = started(article);
        assertEquals(ImageBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, App.getPictureList().size());
        assertTrue(App.getPictureList().get(0).endsWith("/img/article-1-look.png"));
        final ImageBrowserActivity a = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        final ViewGroup pager = a.findViewById(R.id.picturn_pager);
        // The first pager child must be an ImageView holding a drawable. This means the picture
        // has loaded before the screenshot and the text checks.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        shot(a, "image_browser");
        assertEquals("1/1", ((TextView) a.findViewById(R.id.picturn_index)).getText().toString());
        assertEquals("第三集里的双排扣长风衣造型", ((TextView) a.findViewById(R.id.picturn_desc)).getText().toString());
    }
}
