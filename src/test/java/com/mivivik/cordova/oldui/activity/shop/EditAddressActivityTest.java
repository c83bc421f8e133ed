/*
 * Drives the address editor through Robolectric and checks what the test backend stores and what
 * the address book shows. The editor is opened either from the book's add button or from a row's
 * edit button, always with the intent the book itself started. A new address gets its region by
 * turning the three wheels in the region popup. `turn()` and `drag()` move a wheel with synthetic
 * touch events and draw its window so the wheel can settle. The editor's private region lists are
 * read by reflection to tell when a wheel turn has reloaded the wheels to its right.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.wheelpicker.AddrBean;
import com.mivivik.cordova.custom.wheelpicker.WheelPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address editor: add one with the region picked in the wheels, edit one, a wrong field refused. */
public class EditAddressActivityTest extends AppTest {

    /**
     * Signs in, opens the address book with an empty intent and waits until a known row is on
     * screen, so callers can click its add button or its rows at once.
     */
    private ShopAddressActivity list() throws Exception {
        login();
        final ShopAddressActivity a = Robolectric.buildActivity(ShopAddressActivity.class, new Intent()).setup().get();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("李娜"));
        return a;
    }

    /** The region list of the editor (pList, cList or dList) as loaded from the region database. */
    private static List<AddrBean> regions(EditAddressActivity a, String name) {
        // Reads the field by name on every call, so a poll that keeps calling it sees a list the
        // editor has replaced, not only one changed in place.
        return ReflectionHelpers.getField(a, name);
    }

    /**
     * Turns wheel to position target with a slow finger drag and waits until it settles there, dragging again when
     * a list reload has put it back meanwhile. The wheel settles as it is drawn frame by frame, so its window is drawn.
     */
    private void turn(final WheelPicker wheel, final int target) throws Exception {
        final View window = wheel.getRootView();
        // The bitmap only gives the whole view tree somewhere to draw; its pixels are never read.
        final Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The last-drag time starts 1000 ms in the past so the first poll drags at once; the
        // one-element array lets the lambda update it.
        final long[] dragged = {-1000};
        waitFor(() -> {
            // Drags again only when the wheel is off target and 500 ms have passed since the last
            // drag, giving the previous drag time to land. For example, at position 0 with target
            // 2 it drags two rows.
            if (wheel.getCurrentItemPosition() != target && SystemClock.uptimeMillis() - dragged[0] > 500) {
                // The difference can be negative, which drags the wheel down instead of up.
                drag(wheel, target - wheel.getCurrentItemPosition());
                dragged[0] = SystemClock.uptimeMillis();
            }
            window.draw(new Canvas(frame));
            return wheel.getCurrentItemPosition() == target;
        });
    }

    /** Drags wheel up by items rows over a second or two and lifts the finger after a pause. */
    private static void drag(WheelPicker wheel, int items) {
        // One row is taken as a fifth of the wheel's height, so a 500-pixel wheel moves 100 pixels
        // per row.
        int step = wheel.getHeight() / 5;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Four moves per row, 200 ms apart: turning two rows sends 8 moves over 1.6 s, keeping the
        // finger slow.
        int moves = Math.abs(items) * 4;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            // Move i is i/moves of the full distance above the start; with `items` negative, y
            // grows and the finger moves down.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y - i * items * step / (float) moves, 0));
        }
        // The finger lifts at the full distance, 400 ms after the last move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 200 + 400, MotionEvent.ACTION_UP, x, y - items * step, 0));
    }

    @Test
    public void addsOneWithTheRegionFromTheWheelsAndSeesItListed() throws Exception {
        ShopAddressActivity book = list();
        book.findViewById(R.id.add_address).performClick();
        // The editor is built from the exact intent the book started for a result, so it runs in
        // add mode as the book asked.
        final Intent open = shadowOf(book).getNextStartedActivityForResult().intent;
        final EditAddressActivity a = Robolectric.buildActivity(EditAddressActivity.class, open).setup().get();
        // Waits for the district list so the wheels have data before the popup opens.
        waitFor(() -> !regions(a, "dList").isEmpty());

        ((EditText) a.findViewById(R.id.edit_address_name)).setText("赵敏");
        ((EditText) a.findViewById(R.id.edit_address_mobile)).setText("13700001111");
        a.findViewById(R.id.edit_address_province).performClick();
        // The region wheels open in a popup window, which is found through the application's
        // shadow.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = wheels.getContentView();
        // Waits for layout, because `drag()` divides the wheel height and a zero height would move
        // zero pixels.
        waitFor(() -> panel.findViewById(R.id.main_wheel_left).getHeight() > 0);
        turn(panel.findViewById(R.id.main_wheel_left), 2);          // 江苏省
        // Turning the province wheel reloads cities and districts. The district list belonging to
        // city 320100 shows that the reload for the new province has finished before the city
        // wheel is turned.
        waitFor(() -> regions(a, "dList").size() > 0 && regions(a, "dList").get(0).getCityId() == 320100);
        turn(panel.findViewById(R.id.main_wheel_mid), 1);           // 苏州市
        // Waits for districts of city 320500, the city id asserted on the saved row below.
        waitFor(() -> regions(a, "dList").size() > 0 && regions(a, "dList").get(0).getCityId() == 320500);
        turn(panel.findViewById(R.id.main_wheel_right), 2);         // 姑苏区
        panel.findViewById(R.id.confirm_button).performClick();
        assertEquals("江苏省-苏州市-姑苏区", ((TextView) a.findViewById(R.id.edit_address_province)).getText().toString());
        ((EditText) a.findViewById(R.id.edit_address_detailsaddress)).setText("人民路100号");
        // Ticks the default toggle; the later check that the earlier default lost its flag depends
        // on this.
        a.findViewById(R.id.defaultadd_ll).performClick();
        shot(a, "address_add");
        a.findViewById(R.id.save_address).performClick();
        // The editor finishes only after saving, so the store is read after this wait.
        waitFor(a::isFinishing);

        JSONObject added = backend.store.find("addresses", "cnee", "赵敏");
        // userId 1 is the signed-in user; the province, city and county ids come from the three
        // wheel positions turned above.
        assertEquals(1, added.getInt("userId"));
        assertEquals(320000, added.getInt("provinceId"));
        assertEquals(320500, added.getInt("cityId"));
        assertEquals(320508, added.getInt("countyId"));
        assertEquals("13700001111", added.getString("phoneNum"));
        assertTrue(added.getBoolean("isDefault"));
        // Saving a new default clears the flag on the address that held it before.
        assertFalse(backend.store.find("addresses", "cnee", "王小明").getBoolean("isDefault"));

        // Hands the book the editor's result with code 1; the book then lists the new row with
        // province, city and district joined by spaces and the street appended.
        shadowOf(book).receiveResult(open, 1, null);
        waitFor(() -> texts(book.getWindow().getDecorView()).contains("江苏省 苏州市 姑苏区人民路100号"));
    }

    @Test
    public void editsOne() throws Exception {
        // Moves the default flag from address 1 to address 2 before the book loads; the edited row
        // must keep that flag after saving.
        backend.store.find("addresses", "id", 1).put("isDefault", false);
        backend.store.find("addresses", "id", 2).put("isDefault", true);
        ShopAddressActivity book = list();
        ListView rows = book.findViewById(R.id.address_listview);
        // Row 1 of the list is address 2, the row read back from the store below.
        rows.getChildAt(1).findViewById(R.id.editAddress_ll).performClick();
        Intent open = shadowOf(book).getNextStartedActivityForResult().intent;
        final EditAddressActivity a = Robolectric.buildActivity(EditAddressActivity.class, open).setup().get();
        final TextView region = a.findViewById(R.id.edit_address_province);
        // The region text appears only after the editor resolves the stored ids, so it is waited
        // for rather than asserted at once.
        waitFor(() -> "浙江省-杭州市-西湖区".equals(region.getText().toString()));
        assertEquals("李娜", ((EditText) a.findViewById(R.id.edit_address_name)).getText().toString());
        assertEquals("13987654321", ((EditText) a.findViewById(R.id.edit_address_mobile)).getText().toString());
        shot(a, "address_edit");

        ((EditText) a.findViewById(R.id.edit_address_detailsaddress)).setText("文一西路969号");
        ((EditText) a.findViewById(R.id.edit_address_mobile)).setText("13987650000");
        a.findViewById(R.id.save_address).performClick();
        waitFor(a::isFinishing);

        JSONObject row = backend.store.find("addresses", "id", 2);
        assertEquals("文一西路969号", row.getString("address"));
        assertEquals("13987650000", row.getString("phoneNum"));
        assertEquals("李娜", row.getString("cnee"));
        assertEquals(330106, row.getInt("countyId"));
        assertTrue(row.getBoolean("isDefault"));
        // User 1 still has three addresses: the edit updated row 2 and added none.
        assertEquals(3, backend.store.where("addresses", "userId", 1).length());
    }

    @Test
    public void refusesAnEmptyNameAndAWrongPhoneNumber() throws Exception {
        login();
        // An empty intent puts the editor in add mode with every field blank.
        EditAddressActivity a = Robolectric.buildActivity(EditAddressActivity.class, new Intent()).setup().get();
        // With every field empty, the name check comes first.
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_address_name)).setText("赵敏");
        ((EditText) a.findViewById(R.id.edit_address_mobile)).setText("1270000111");
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No request naming UserAddress reached the backend log, so validation stopped before any
        // network call.
        assertFalse(backend.log.toString().contains("UserAddress"));
    }
}
