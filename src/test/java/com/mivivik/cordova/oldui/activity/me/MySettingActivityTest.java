/*
 * Drives the settings screen against the in-memory backend in three tests: editing nickname and
 * gender, replacing the avatar with an album picture, and showing and clearing the cache size.
 * Each child screen is built from the exact intent the settings screen started for a result. The
 * result that child set is then handed back through answer, which stands in for the system's
 * result delivery. Every test logs in first and then checks user 1's row in the backend store and
 * the local preferences.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySettingActivityTest extends AppTest {

    /** Glide has put the fetched picture into view (cross-fading from the placeholder, or directly). */
    private static boolean loaded(ImageView view) {
        // A null drawable or the placeholder fails both instanceof checks, so it counts as not yet
        // loaded.
        Drawable d = view.getDrawable();
        return d instanceof TransitionDrawable || d instanceof GlideBitmapDrawable;
    }

    /** Finishes screen's result back into the settings screen that started it for a result. */
    private static void answer(MySettingActivity settings, Activity screen, Intent request) {
        ShadowActivity shadow = shadowOf(screen);
        // Passing the original request intent lets the settings screen match the request code it
        // used when starting the child.
        shadowOf(settings).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void changesNicknameAndGenderATakenNicknameRefused() throws Exception {
        login();
        // Seeds the stored avatar preference from user 1's row, so the header image has a URL to
        // load; the Glide wait at the end of this test depends on it.
        SharedPreUtils.put("avatar", backend.store.find("users", "userId", 1).getString("avatar"));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        TextView nickText = settings.findViewById(R.id.set_nick);
        TextView sexText = settings.findViewById(R.id.set_sex);
        assertEquals("小鹿", nickText.getText().toString());
        assertEquals("13800138000", ((TextView) settings.findViewById(R.id.set_mobile)).getText().toString());

        settings.findViewById(R.id.set_nick_layout).performClick();
        Intent toNick = shadowOf(settings).getNextStartedActivityForResult().intent;
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class, toNick).setup().get();
        EditText edit = nick.findViewById(R.id.my_nick_edit);
        assertEquals("小鹿", edit.getText().toString());
        edit.setText("阿杰");
        nick.findViewById(R.id.nick_finish).performClick();
        // A name already held by another user is refused: the toast appears and the edit screen
        // stays open.
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nick.isFinishing());
        edit.setText("小鹿鹿");
        nick.findViewById(R.id.nick_finish).performClick();
        waitFor(() -> nick.isFinishing());
        answer(settings, nick, toNick);
        waitFor(() -> "小鹿鹿".equals(nickText.getText().toString()));
        // The check runs on every logged request to this endpoint, and none may carry the token as
        // a query parameter; with no such line it asserts nothing.
        for (String line : backend.log) if (line.contains("/updateUserInfo")) assertFalse(line, line.contains("token="));
        // The new name must reach both the backend row and the local preference.
        assertEquals("小鹿鹿", backend.store.find("users", "userId", 1).getString("name"));
        assertEquals("小鹿鹿", SharedPreUtils.get("name", ""));

        settings.findViewById(R.id.set_sex_layout).performClick();
        Intent toGender = shadowOf(settings).getNextStartedActivityForResult().intent;
        EditGenderActivity gender = Robolectric.buildActivity(EditGenderActivity.class, toGender).setup().get();
        gender.findViewById(R.id.gender_woman).performClick();
        // No wait comes before answer here, so the gender screen must have set its result and
        // finished by the time the click returns.
        answer(settings, gender, toGender);
        waitFor(() -> "女".equals(sexText.getText().toString()));
        // The woman choice is stored as gender 0 in the user row, while the screen shows 女.
        assertEquals(0, backend.store.find("users", "userId", 1).getInt("gender"));
        waitFor(() -> loaded(settings.findViewById(R.id.me_head_img)));
        shot(settings, "settings-changed");
    }

    @Test
    public void changesTheAvatarWithAPictureFromTheAlbum() throws Exception {
        login();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.me_head_layout).performClick();
        // Tapping the avatar opens a popup window, and its pick-photo button starts the album
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 60×60 PNG in the cache directory serves as the picked picture, and its file Uri
        // is returned as the picker's data.
        File picture = new File(settings.getCacheDir(), "album-face.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x81, 0xC7, 0x84));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar preference turning non-empty marks the end of the upload and profile update.
        waitFor(() -> !SharedPreUtils.get("avatar", "").toString().isEmpty());
        String url = backend.store.find("users", "userId", 1).getString("avatar");
        // The user's avatar must equal the URL recorded for the upload with sign "1", and the
        // uploaded file's name shows it was the picked picture.
        assertEquals(backend.store.find("uploads", "sign", "1").getString("url"), url);
        assertEquals(url, SharedPreUtils.get("avatar", ""));
        assertTrue(backend.store.find("uploads", "sign", "1").getString("file").endsWith("album-face.png"));
    }

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        login();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 3072 bytes in a subdirectory plus 1024 at the top give 4096 bytes, shown as "4.00KB",
        // which also proves nested files are counted.
        new File(cache, "img").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img/a.bin"))) {
            out.write(new byte[3072]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "b.bin"))) {
            out.write(new byte[1024]);
        }
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.memory_size);
        assertEquals("4.00KB", size.getText().toString());
        shot(settings, "settings");
        settings.findViewById(R.id.set_clean_layout).performClick();
        // Clearing runs synchronously: right after the click the label reads "0B" and the cache
        // directory is empty, subdirectory included.
        assertEquals("0B", size.getText().toString());
        assertEquals(0, cache.list().length);
    }
}
