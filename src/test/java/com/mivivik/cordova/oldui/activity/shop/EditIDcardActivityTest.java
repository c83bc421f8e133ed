/*
 * Drives the ID card editor in add mode from the card list's add button, in edit mode from a row,
 * and through the checks that refuse a save. `pickPhoto()` writes a one-colour PNG to the cache
 * and taps through the photo popup to an album request. It answers that request with the file,
 * then waits for the upload's success toast. After saving, the test backend's idcards and uploads
 * tables are checked. The list is handed the editor's result and must then show the new number.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID card editor: add one with both photos uploaded, edit one, a wrong number or a missing photo refused. */
public class EditIDcardActivityTest extends AppTest {

    private ShopIDcardActivity list() throws Exception {
        login();
        final ShopIDcardActivity a = Robolectric.buildActivity(ShopIDcardActivity.class, new Intent()).setup().get();
        // Waits for card 2's number, which shows that the list has loaded.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("330106198512150026"));
        return a;
    }

    /** Taps the photo view, picks "from album" in the popup and answers the album with a picture named name. */
    private void pickPhoto(EditIDcardActivity a, int view, String name, int color) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 320x200 PNG in one colour; the two photos get different colours so they differ on the
        // screenshot.
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        // The popup's album button starts an activity for a result; that request is taken and
        // checked to be a content picker.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The toast count is taken before answering, so a success toast left over from the first
        // photo cannot satisfy the wait for the second.
        final int toasts = ShadowToast.shownToastCount();
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * True once both image views hold a drawable; in edit mode they fill from the stored photos
     * after loading.
     */
    private static boolean photosShown(EditIDcardActivity a) {
        return ((ImageView) a.findViewById(R.id.show_front_idcard)).getDrawable() != null
                && ((ImageView) a.findViewById(R.id.show_reverse_idcard)).getDrawable() != null;
    }

    @Test
    public void addsOneWithBothPhotosAndSeesItListed() throws Exception {
        final ShopIDcardActivity cards = list();
        cards.findViewById(R.id.add_address).performClick();
        Intent open = shadowOf(cards).getNextStartedActivityForResult().intent;
        final EditIDcardActivity a = Robolectric.buildActivity(EditIDcardActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.edit_address_card)).setText("440305199206184564");
        pickPhoto(a, R.id.show_front_idcard, "front.png", Color.rgb(0x90, 0xCA, 0xF9));
        pickPhoto(a, R.id.show_reverse_idcard, "back.png", Color.rgb(0xFF, 0xCC, 0x80));
        shot(a, "idcard_add");
        a.findViewById(R.id.save_address).performClick();
        waitFor(a::isFinishing);

        JSONObject added = backend.store.find("idcards", "idCardNo", "440305199206184564");
        assertEquals(1, added.getInt("userId"));
        // One upload per photo, front first because it is picked first, so the first upload's file
        // forms the front URL.
        assertEquals(2, backend.store.table("uploads").length());
        assertEquals(backend.url() + "/img/" + backend.store.table("uploads").getJSONObject(0).getString("file"), added.getString("idCardFront"));
        // Each stored file name ends with the name of the picked file after a prefix, here
        // front.png and back.png.
        assertTrue(added.getString("idCardFront"), added.getString("idCardFront").endsWith("_front.png"));
        assertTrue(added.getString("idCardBack"), added.getString("idCardBack").endsWith("_back.png"));

        // Result code 1 makes the list reload and show the new number.
        shadowOf(cards).receiveResult(open, 1, null);
        waitFor(() -> texts(cards.getWindow().getDecorView()).contains("440305199206184564"));
    }

    @Test
    public void editsOne() throws Exception {
        // Moves the default flag to card 2 before the list loads; the edited row must keep it.
        backend.store.find("idcards", "id", 1).put("isDefault", false);
        backend.store.find("idcards", "id", 2).put("isDefault", true);
        ShopIDcardActivity cards = list();
        ((ListView) cards.findViewById(R.id.address_listview)).getChildAt(1).findViewById(R.id.editAddress_ll).performClick();
        Intent open = shadowOf(cards).getNextStartedActivityForResult().intent;
        EditIDcardActivity a = Robolectric.buildActivity(EditIDcardActivity.class, open).setup().get();
        EditText number = a.findViewById(R.id.edit_address_card);
        // The number is filled in at once, unlike the photos, which are waited for.
        assertEquals("330106198512150026", number.getText().toString());
        waitFor(() -> photosShown(a));
        shot(a, "idcard_edit");

        number.setText("320508198801010313");
        a.findViewById(R.id.save_address).performClick();
        waitFor(a::isFinishing);
        JSONObject row = backend.store.find("idcards", "id", 2);
        assertEquals("320508198801010313", row.getString("idCardNo"));
        // The front photo URL is unchanged because no new photo was picked.
        assertEquals(backend.url() + "/img/idcard-front-2.png", row.getString("idCardFront"));
        assertTrue(row.getBoolean("isDefault"));
        // User 1 still has two cards, so the edit added none.
        assertEquals(2, backend.store.where("idcards", "userId", 1).length());
    }

    @Test
    public void refusesAWrongNumberOrAMissingPhoto() throws Exception {
        login();
        EditIDcardActivity a = Robolectric.buildActivity(EditIDcardActivity.class, new Intent()).setup().get();
        EditText number = a.findViewById(R.id.edit_address_card);
        number.setText("440305199206184565");   // wrong check digit
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请填写正确格式的身份证号码", ShadowToast.getTextOfLatestToast());
        number.setText("440305199206184564");
        // With a valid number, the front photo check is next, and no photo has been picked.
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请上传正面身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No request naming UserIdCard was logged, so the refusals made no network call.
        assertFalse(backend.log.toString().contains("UserIdCard"));
    }
}
