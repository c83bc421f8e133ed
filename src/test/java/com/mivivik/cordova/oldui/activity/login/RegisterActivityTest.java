/*
 * Drives phone sign-up through RegisterActivity against the fake backend, then the interest picker
 * it starts for result, and checks what the backend stored. The intent RegisterActivity starts is
 * fed to a fresh XingquActivity. Toggling tiles there and confirming writes one topicConcerns row
 * per chosen topic for the new user. Handing a cancelled result back to RegisterActivity makes it
 * finish with result code 211. loaded is the readiness check for each tile picture before the
 * screenshot.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.xingqu.XingquActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {

    /** Glide has put the fetched picture into view (cross-fading from the placeholder, or directly). */
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // A null drawable fails both instanceof checks, so an image with nothing set yet counts as
        // not loaded.
        return d instanceof TransitionDrawable || d instanceof GlideBitmapDrawable;
    }

    @Test
    public void aRegisteredUserPicksInterests() throws Exception {
        // The code stored under "sms:" plus the phone equals the "sms" extra below, so the code
        // the screen submits matches the backend's record.
        backend.store.notes.put("sms:13600136000", "135790");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("mobile", "13600136000").putExtra("sms", "135790").putExtra("openId", "")
                .putExtra("loginType", 0);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) reg.findViewById(R.id.regist_input_nick)).setText("Lily");
        reg.findViewById(R.id.regist_enter).performClick();
        // The test treats a started-for-result activity as the sign that registration has
        // answered; peek leaves the intent queued, so getNext below can still take it.
        waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult() != null);
        JSONObject user = backend.store.find("users", "name", "Lily");
        assertEquals("13600136000", user.getString("phone"));
        // No gender was tapped, so 1 is the value stored when gender is left alone.
        assertEquals(1, user.getInt("gender"));
        for (String line : backend.log) if (line.contains("/mobileReg")) assertFalse(line, line.contains("token="));
        Intent toTopics = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(XingquActivity.class.getName(), toTopics.getComponent().getClassName());

        XingquActivity topics = Robolectric.buildActivity(XingquActivity.class, toTopics).setup().get();
        RecyclerView grid = topics.findViewById(R.id.rc);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        assertEquals("穿搭", ((TextView) grid.getChildAt(1).findViewById(R.id.love_name)).getText().toString());
        topics.findViewById(R.id.bottom).performClick();
        assertFalse(topics.isFinishing());
        // Taps tiles 1, 3, 4 and then 3 again; the second tap on 3 unselects it, leaving 1 and 4.
        // That gives the count "2" and topic ids 2 and 5, which are position plus one in this
        // data.
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        grid.getChildAt(4).performClick();
        grid.getChildAt(3).performClick();
        assertEquals("2", ((TextView) topics.findViewById(R.id.textView)).getText().toString());
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!loaded(grid.getChildAt(i).findViewById(R.id.love_image))) return false;
            }
            // Tile 4 is selected, so its kuang view must have a laid-out height for the screenshot
            // to show the selection.
            return grid.getChildAt(4).findViewById(R.id.kuang).getHeight() > 0;
        });
        shot(topics, "interests");
        topics.findViewById(R.id.bottom).performClick();
        waitFor(() -> topics.isFinishing());
        JSONArray chosen = backend.store.where("topicConcerns", "userId", user.getInt("userId"));
        assertEquals(2, chosen.length());
        assertEquals(2, chosen.getJSONObject(0).getInt("topicId"));
        assertEquals(5, chosen.getJSONObject(1).getInt("topicId"));
        // The picker's result is delivered by hand to RegisterActivity's request; cancelling it
        // still ends sign-up with 211.
        shadowOf(reg).receiveResult(toTopics, Activity.RESULT_CANCELED, null);
        assertEquals(211, shadowOf(reg).getResultCode());
        assertTrue(reg.isFinishing());
    }
}
