/*
 * Takes a phone the fake backend does not know through AuthCodeActivity, which hands over to
 * SetUserInfoActivity with is_new set. signUp runs that shared path, and each test continues on
 * the screen it returns. The first test picks an album picture, which is uploaded and saved as the
 * avatar, and is refused a nickname already in use. It then signs up with another name and the
 * women option. The second test leaves gender untouched and checks that 1 is stored in both the
 * backend and SharedPreUtils. picture writes the image the picker returns.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.Manifest;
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetUserInfoActivityTest extends AppTest {

    /** Glide has put the fetched picture into view (cross-fading from the placeholder, or directly). */
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // A null drawable fails both checks, so an image with nothing set counts as not loaded.
        return d instanceof TransitionDrawable || d instanceof GlideBitmapDrawable;
    }

    /** An unknown phone signs in with its SMS code, which opens the sign-up screen. */
    private SetUserInfoActivity signUp(String phone) throws Exception {
        Intent toCode = new Intent(RuntimeEnvironment.getApplication(), AuthCodeActivity.class)
                .putExtra("mobile", phone).putExtra("loginType", "4");
        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, toCode).setup().get();
        // Opening the code screen makes the backend record a code under "sms:" plus the phone; the
        // test reads that note and types it, so no code is fixed in the test.
        waitFor(() -> backend.store.notes.containsKey("sms:" + phone));
        ((EditText) auth.findViewById(R.id.authcode_input_number)).setText(backend.store.notes.get("sms:" + phone));
        auth.findViewById(R.id.auth_code_send_number).performClick();
        waitFor(() -> auth.isFinishing());
        Intent toRegister = started(auth);
        assertEquals(SetUserInfoActivity.class.getName(), toRegister.getComponent().getClassName());
        assertTrue(toRegister.getBooleanExtra("is_new", false));
        return Robolectric.buildActivity(SetUserInfoActivity.class, toRegister).setup().get();
    }

    @Test
    public void anUnknownPhoneRegistersWithNicknameAndAvatarATakenNicknameRefused() throws Exception {
        // The photo pick runs with the storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetUserInfoActivity reg = signUp("13700137000");
        reg.findViewById(R.id.regist_head_img).performClick();
        // Tapping the head image opens a popup whose pick-photo button starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick request as a gallery would, with RESULT_OK and a file Uri to the PNG
        // written by picture.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(reg))));
        // The wait needs both an upload record signed with the phone and a non-empty avatar
        // preference. The upload's url is what the user row must hold at the end.
        waitFor(() -> backend.store.find("uploads", "sign", "13700137000") != null
                && !"".equals(SharedPreUtils.get("avatar", "")));
        String avatar = backend.store.find("uploads", "sign", "13700137000").getString("url");

        EditText nick = reg.findViewById(R.id.regist_input_nick);
        TextView hint = reg.findViewById(R.id.regist_hint);
        nick.setText("阿杰");
        reg.findViewById(R.id.regist_enter).performClick();
        // The name-taken hint means the backend already has a user with this nickname. The wait
        // also covers the avatar being shown, so the screenshot includes it.
        waitFor(() -> "sorry,重名啦".equals(hint.getText().toString())
                && loaded(reg.findViewById(R.id.regist_head_img)));
        shot(reg, "register-name-taken");

        nick.setText("小明");
        reg.findViewById(R.id.select_women).performClick();
        reg.findViewById(R.id.regist_enter).performClick();
        waitFor(() -> reg.isFinishing());
        JSONObject user = backend.store.find("users", "phone", "13700137000");
        assertEquals("小明", user.getString("name"));
        // The women option is stored as gender 0.
        assertEquals(0, user.getInt("gender"));
        assertEquals(avatar, user.getString("avatar"));
        // The token and userId kept locally match the new row, so the app is signed in as this
        // user.
        assertEquals(user.getString("token"), SharedPreUtils.get("Token", ""));
        assertEquals(user.getInt("userId"), SharedPreUtils.get("userId", 0));
    }

    @Test
    public void aSignUpThatLeavesTheGenderAloneStoresMan() throws Exception {
        SetUserInfoActivity reg = signUp("13600136000");
        ((EditText) reg.findViewById(R.id.regist_input_nick)).setText("小红");
        reg.findViewById(R.id.regist_enter).performClick();
        waitFor(() -> reg.isFinishing());
        assertEquals(1, backend.store.find("users", "phone", "13600136000").getInt("gender"));
        assertEquals(1, SharedPreUtils.get("gender", 0));
    }

    /**
     * Writes a 60 by 60 single-colour PNG to the activity's cache dir; the quality 100 has no
     * effect on PNG, which is lossless.
     */
    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "album-face.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x64, 0xB5, 0xF6));
        // try-with-resources closes the stream, so the file is complete before its Uri is handed
        // back.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
