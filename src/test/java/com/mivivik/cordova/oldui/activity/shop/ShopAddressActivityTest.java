/*
 * Checks the address book list: user 1's rows, making another address the default, deleting after
 * a confirm dialog, and picking an address when opened for the order screen. `open()` signs in and
 * waits for the second address, and `row()` maps a list position to its laid-out child view.
 * `shown()` joins every text on screen with "|" so neighbouring texts can be matched in order.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.IntentData;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: list, make another the default, delete one, pick one for an order. */
public class ShopAddressActivityTest extends AppTest {

    /** Signs in and opens the address book with intent, once user 1's addresses show. */
    private ShopAddressActivity open(Intent intent) throws Exception {
        login();
        final ShopAddressActivity a = Robolectric.buildActivity(ShopAddressActivity.class, intent).setup().get();
        waitFor(() -> shown(a).contains("浙江省 杭州市 西湖区文三路398号东信大厦5楼"));
        return a;
    }

    private static String shown(Activity a) {
        // Joining with "|" lets a name, phone and address be matched as neighbours in one contains
        // check.
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    /** The laid-out row of list item i. */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.address_listview);
        // `getChildAt()` counts from the first visible row, so the position is shifted by it; with
        // row 1 at the top, position 3 is child 2.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void listsMyAddresses() throws Exception {
        ShopAddressActivity a = open(new Intent());
        shot(a, "address_list");
        String shown = shown(a);
        assertTrue(shown, shown.contains("王小明|13812345678|北京市 北京市 朝阳区建国路88号现代城2号楼1801"));
        assertTrue(shown, shown.contains("张伟|15011112222|广东省 深圳市 南山区科苑路15号科兴科学园B栋"));
        // The adapter count includes the add-address footer, so one is taken off to get user 1's
        // three addresses.
        assertEquals(3, ((ListView) a.findViewById(R.id.address_listview)).getAdapter().getCount() - 1);
    }

    @Test
    public void makesAnotherTheDefault() throws Exception {
        ShopAddressActivity a = open(new Intent());
        // Row 1 is the second address, which becomes the only default.
        row(a, 1).findViewById(R.id.checkBox_selete_ll).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray rows = backend.store.table("addresses");
        assertFalse(rows.getJSONObject(0).getBoolean("isDefault"));
        assertTrue(rows.getJSONObject(1).getBoolean("isDefault"));
        assertFalse(rows.getJSONObject(2).getBoolean("isDefault"));
        // No logged address request with a query string carries the token in it.
        for (String line : backend.log) if (line.contains("Address?")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void deletesOneAfterAsking() throws Exception {
        final ShopAddressActivity a = open(new Intent());
        row(a, 2).findViewById(R.id.deleteAddress_ll).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ios_dialog_negative).performClick();   // "是"
        waitFor(() -> !shown(a).contains("张伟"));
        assertTrue(shown(a).contains("李娜"));
        // User 1 has two addresses left after the third is deleted.
        assertEquals(2, backend.store.where("addresses", "userId", 1).length());
        assertEquals(null, backend.store.find("addresses", "cnee", "张伟"));
        for (String line : backend.log) if (line.contains("/delUserAddress")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void picksAnAddressForTheOrder() throws Exception {
        // This ActivityType extra puts the list in picking mode, where a row tap returns the
        // address instead of editing it.
        ShopAddressActivity a = open(new Intent().putExtra("ActivityType", "ConfirmorderActivity"));
        ListView list = a.findViewById(R.id.address_listview);
        // Taps position 1 with id 1, the second address.
        list.performItemClick(row(a, 1), 1, 1);
        assertTrue(a.isFinishing());
        // Addresses come back with result code 2002; the ID card list uses 2001.
        assertEquals(2002, shadowOf(a).getResultCode());
        IntentData picked = shadowOf(a).getResultIntent().getParcelableExtra("intentData");
        assertEquals(2, picked.getAddressId());
        // The picked address is province, city and district joined by spaces with the street
        // appended, as on the list.
        assertEquals("浙江省 杭州市 西湖区文三路398号东信大厦5楼", picked.getAddress());
        assertEquals("李娜", picked.getCnee());
    }

    @Test
    public void tappingTheFooterRowWhilePickingPicksNothing() throws Exception {
        ShopAddressActivity a = open(new Intent().putExtra("ActivityType", "ConfirmorderActivity"));
        ListView list = a.findViewById(R.id.address_listview);
        list.performItemClick(row(a, 3), 3, 3);   // the "add address" footer, beside its button
        // A footer tap must not finish the list or return anything, and the rows stay shown.
        assertFalse(a.isFinishing());
        assertTrue(shown(a).contains("王小明"));
    }
}
