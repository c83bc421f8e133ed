/*
 * Opens the about screen, checks its version label, and follows it to the two agreement pages and
 * the rating page. agreement builds the agreement activity from a given intent and returns only
 * once its WebView has received HTML through loadDataWithBaseURL, so callers can read that markup.
 * The user agreement is reached through the about screen's button. The shop agreement is reached
 * through an intent whose "type" extra is "ShopAgreement".
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Ping2ActivityTest extends AppTest {

    private ProtocolActivity agreement(Intent intent) throws Exception {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) protocol.findViewById(R.id.webView));
        // getLastLoadDataWithBaseURL stays null until the page has been given data, so reading the
        // HTML before this wait could fail.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return protocol;
    }

    @Test
    public void theAboutPageShowsTheVersionAndOpensTheAgreementsAndTheRatingPage() throws Exception {
        Ping2Activity about = Robolectric.buildActivity(Ping2Activity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        shot(about, "about");

        about.findViewById(R.id.ping2_protocol).performClick();
        ProtocolActivity user = agreement(started(about));
        assertEquals("用户协议", ((TextView) user.findViewById(R.id.xieyi_tv)).getText().toString());
        // The loaded markup is checked for a phrase found only in the user agreement, which tells
        // the two pages apart.
        String html = shadowOf((WebView) user.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("您应妥善保管账号"));
        shot(user, "agreement");

        // The shop agreement is opened straight from an intent; the type extra alone selects its
        // title and HTML.
        ProtocolActivity shop = agreement(new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class)
                .putExtra("type", "ShopAgreement"));
        assertEquals("购买协议", ((TextView) shop.findViewById(R.id.xieyi_tv)).getText().toString());
        html = shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("海外直邮商品"));

        about.findViewById(R.id.ping2_grade).performClick();
        // The rating screen is built from the intent the about screen started, and its WebView
        // must have loaded this exact URL.
        Ping2GradeActivity grade = Robolectric.buildActivity(Ping2GradeActivity.class, started(about)).setup().get();
        assertEquals("http://app.qq.com/#id=detail&appid=YOUR_APP_ID",
                shadowOf((WebView) grade.findViewById(R.id.grade_webview)).getLastLoadedUrl());
    }
}
