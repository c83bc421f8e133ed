/*
 * Checks the voice search screen's no-match path. With recording allowed, it opens the screen for
 * timeline "2", taps the centre icon and expects the listening texts. It then moves the main
 * looper's clock to show that listening lasts past 30 seconds but ends by 32, with the not-found
 * texts and no screen started. A second tap listens again and ends the same way.
 */
package com.mivivik.cordova.ui.timeline;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VoiceSearchActivityTest extends AppTest {

    @Test
    public void listensAndWithNoMatchShowsNotFoundAfterTheTimeoutThenListensAgain() throws Exception {
        // Granted on the shadow application before the activity is built, so the screen sees the
        // permission from its first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceSearchActivity.class).putExtra("timelineID", "2");
        VoiceSearchActivity activity = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.search_text_title);
        TextView slogan = activity.findViewById(R.id.search_text_slogan);

        activity.findViewById(R.id.center_icon).performClick();
        assertEquals("正在识别中...请稍后", title.getText().toString());
        assertEquals("请降低噪音, 并将手机靠近音源", slogan.getText().toString());
        shot(activity, "voice-search-listening");

        // The recogniser answers "no result", which is not a match: listening goes on for some 31 seconds.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Still listening after 30 s and changed after 2 more, so the timeout falls between 30 and
        // 32 seconds.
        assertEquals("正在识别中...请稍后", title.getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("点击重新识别", title.getText().toString());
        assertEquals("未匹配到该剧相关结果", slogan.getText().toString());
        // A no-match launches nothing, so started(activity) gives null.
        assertNull(started(activity));
        shot(activity, "voice-search-not-found");

        activity.findViewById(R.id.center_icon).performClick();
        assertEquals("正在识别中...请稍后", title.getText().toString());
        // The same 32 s wait from the second tap ends on not-found again, so each tap restarts the
        // timeout.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("未匹配到该剧相关结果", slogan.getText().toString());
    }
}
