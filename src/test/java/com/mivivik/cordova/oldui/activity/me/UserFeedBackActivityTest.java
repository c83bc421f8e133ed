/*
 * Tests the feedback screen: album pictures are uploaded as soon as the picker returns, shown in a
 * grid whose trailing cell adds more, and sent with the text as the feedback's image URLs. picture
 * writes a solid-colour PNG into the cache directory and returns its file Uri, which fakes the
 * picker's result. That result holds either several Uris in ClipData or one Uri as the intent's
 * data. The first test covers the upload and send path, and the second covers the grid's
 * five-picture limit.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFeedBackActivityTest extends AppTest {

    private static Uri picture(Activity activity, String name, int color) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // An 80×60 bitmap is filled with one colour and compressed losslessly at quality 100, so
        // each call yields a small, valid image file.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void sendsFeedbackWithTwoPictures() throws Exception {
        login();
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        // Sending with no text and no pictures is refused, and the screen stays open.
        feedback.findViewById(R.id.btn_ok).performClick();
        assertFalse(feedback.isFinishing());

        GridView grid = feedback.findViewById(R.id.gv_pic);
        // With no pictures, the grid holds only the add cell, at position 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // The empty label does not matter: the first picture opens the ClipData and the second is
        // added as another item, so the result carries two Uris and no data Uri.
        ClipData clip = ClipData.newRawUri("", picture(feedback, "shot-1.png", Color.RED));
        clip.addItem(new ClipData.Item(picture(feedback, "shot-2.png", Color.BLUE)));
        picked.setClipData(clip);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
        // Two uploads plus the add cell make three grid children, and both must hold before the
        // text is typed.
        waitFor(() -> backend.store.table("uploads").length() == 2 && grid.getChildCount() == 3);
        ((EditText) feedback.findViewById(R.id.et_question)).setText("付款后订单状态没有更新");
        shot(feedback, "user-feedback");

        feedback.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> feedback.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已经收到您的反馈"));
        JSONObject stored = backend.store.find("feedbacks", "userId", 1);
        assertEquals("付款后订单状态没有更新", stored.getString("content"));
        JSONArray pictures = stored.getJSONArray("imgUrl");
        // imgUrl holds one URL per uploaded picture, two here.
        assertEquals(2, pictures.length());
        // the two pictures upload at once, so either may be stored first
        JSONArray uploads = backend.store.table("uploads");
        assertEquals(new HashSet<>(Arrays.asList(uploads.getJSONObject(0).getString("url"), uploads.getJSONObject(1).getString("url"))),
                new HashSet<>(Arrays.asList(pictures.getString(0), pictures.getString(1))));
    }

    @Test
    public void aFifthPictureTakesTheAddButtonsPlace() throws Exception {
        login();
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        GridView grid = feedback.findViewById(R.id.gv_pic);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", picture(feedback, "shot-1.png", Color.RED));
        for (int i = 2; i <= 4; i++) {
            clip.addItem(new ClipData.Item(picture(feedback, "shot-" + i + ".png", Color.BLUE)));
        }
        picked.setClipData(clip);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
        // Four pictures fill positions 0 to 3 and the add cell moves to position 4, giving five
        // children.
        waitFor(() -> backend.store.table("uploads").length() == 4 && grid.getChildCount() == 5);

        // Clicking the add cell at position 4 starts the picker again, this time answered with a
        // single Uri as the intent's data.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent again = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(again, Activity.RESULT_OK,
                new Intent().setData(picture(feedback, "shot-5.png", Color.GREEN)));
        waitFor(() -> backend.store.table("uploads").length() == 5);
        // After a fifth upload the grid still has five cells, not six: the fifth picture takes the
        // add cell's place, so no more can be added.
        assertEquals(5, grid.getCount());
        assertEquals(5, grid.getChildCount());
    }
}
