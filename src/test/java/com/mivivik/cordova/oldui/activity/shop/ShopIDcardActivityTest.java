/*
 * Checks the ID card list the same way as the address book: listing user 1's cards, making another
 * the default, deleting after a confirm dialog, and picking a card in order-picking mode. `open()`
 * signs in and waits for card 2's number, and `row()` maps a list position to its laid-out child.
 * The backend store and the screen's texts are read after each action.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.IntentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID cards: list, make another the default, delete one, pick one for an order. */
public class ShopIDcardActivityTest extends AppTest {

    /** Signs in and opens the ID cards with intent, once user 1's cards show. */
    private ShopIDcardActivity open(Intent intent) throws Exception {
        login();
        final ShopIDcardActivity a = Robolectric.buildActivity(ShopIDcardActivity.class, intent).setup().get();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("330106198512150026"));
        return a;
    }

    /** The laid-out row of list item i. */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.address_listview);
        // Adjusts for scrolling: `getChildAt()` counts from the first visible row.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void listsMyIdCards() throws Exception {
        ShopIDcardActivity a = open(new Intent());
        // No logged card list request carries the token in its URL.
        for (String line : backend.log) if (line.contains("/getUserIdCard")) assertFalse(line, line.contains("token="));
        shot(a, "idcard_list");
        // Shows the header, then for each card its number and three actions, then the add footer,
        // in that order.
        assertEquals("[身份证信息, 110105199003071239, 设为默认, 编辑, 删除, 330106198512150026, 设为默认, 编辑, 删除, + 新增身份证]",
                texts(a.getWindow().getDecorView()).toString());
    }

    @Test
    public void makesAnotherTheDefault() throws Exception {
        ShopIDcardActivity a = open(new Intent());
        // Row 1 is card 2, which takes the default flag from card 1.
        row(a, 1).findViewById(R.id.checkBox_selete_ll).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.store.find("idcards", "id", 1).getBoolean("isDefault"));
        assertTrue(backend.store.find("idcards", "id", 2).getBoolean("isDefault"));
    }

    @Test
    public void deletesOneAfterAsking() throws Exception {
        final ShopIDcardActivity a = open(new Intent());
        // Row 0 is card 1, which is gone from the store after the confirm.
        row(a, 0).findViewById(R.id.deleteAddress_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_dialog_negative).performClick();   // "是"
        waitFor(() -> !texts(a.getWindow().getDecorView()).contains("110105199003071239"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("330106198512150026"));
        assertNull(backend.store.find("idcards", "id", 1));
    }

    @Test
    public void picksAnIdCardForTheOrder() throws Exception {
        ShopIDcardActivity a = open(new Intent().putExtra("ActivityType", "ConfirmorderActivity"));
        ListView list = a.findViewById(R.id.address_listview);
        // Taps position 1, card 2, in picking mode.
        list.performItemClick(row(a, 1), 1, 1);
        assertTrue(a.isFinishing());
        // Cards come back with result code 2001, unlike 2002 for addresses.
        assertEquals(2001, shadowOf(a).getResultCode());
        IntentData picked = shadowOf(a).getResultIntent().getParcelableExtra("intentData");
        // The picked card's id travels in the `IntentData` addressId field, the same parcel type
        // the address list returns.
        assertEquals(2, picked.getAddressId());
        assertEquals("330106198512150026", picked.getIdCardNo());
    }

    @Test
    public void tappingTheFooterRowWhilePickingPicksNothing() throws Exception {
        ShopIDcardActivity a = open(new Intent().putExtra("ActivityType", "ConfirmorderActivity"));
        ListView list = a.findViewById(R.id.address_listview);
        list.performItemClick(row(a, 2), 2, 2);   // the "add ID card" footer, beside its button
        // A footer tap neither finishes nor returns, and the first card is still listed.
        assertFalse(a.isFinishing());
        assertTrue(texts(a.getWindow().getDecorView()).contains("110105199003071239"));
    }
}
