/*
 * Signs in and checks that FeedBackActivity refuses a short text with a toast and stays open. It
 * then sends a longer one, which is stored as a feedbacks row for user 1 titled "意见反馈" through a
 * request without a token.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.widget.EditText;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedBackActivityTest extends AppTest {

    @Test
    public void sendsFeedbackLongerThanFiveCharacters() throws Exception {
        login();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.my_feed_edit);
        // "太慢了" has three characters, under the limit the toast names.
        text.setText("太慢了");
        feedback.findViewById(R.id.send_feedback).performClick();
        assertEquals("请输入大于五个字的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        shot(feedback, "feedback");

        // Ten characters, enough to send.
        text.setText("商品详情页加载太慢了");
        feedback.findViewById(R.id.send_feedback).performClick();
        waitFor(() -> feedback.isFinishing());
        for (String line : backend.log) if (line.contains("/feedBack")) assertFalse(line, line.contains("token="));
        JSONObject stored = backend.store.find("feedbacks", "userId", 1);
        assertEquals("意见反馈", stored.getString("title"));
        assertEquals("商品详情页加载太慢了", stored.getString("content"));
    }
}
