/*
 * Runs InvoiceTitleListActivity under Robolectric with a signed-in user. It checks the empty
 * state, the input form for company and personal titles, what a submit writes to the "invoices"
 * table in backend.store, and the manage screen. open builds the activity and returns only after
 * its own list request appears in the backend log, so the store may be changed between two open
 * calls.
 */
package com.mivivik.cordova.ui.invoice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceTitleListActivityTest extends AppTest {

    private InvoiceTitleListActivity open() throws Exception {
        // The matching requests already in the log are counted before building, so a second open
        // waits for its own request instead of matching the earlier one.
        int asked = Collections.frequency(backend.log, "POST /invoice/getall");
        InvoiceTitleListActivity list = Robolectric.buildActivity(InvoiceTitleListActivity.class).setup().get();
        waitFor(() -> Collections.frequency(backend.log, "POST /invoice/getall") > asked);
        // The extra 500 ms of looper time lets the answer to the list request be applied to the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        return list;
    }

    @Test
    public void addsACompanyTitleAsTheDefaultAndTheListIsNoLongerEmpty() throws Exception {
        login();
        // Removing user 1's rows makes the list load empty, so the empty label shows.
        backend.store.delete("invoices", "userId", 1);
        InvoiceTitleListActivity list = open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_invoice_title_list_empty).getVisibility());
        // nothing typed: the submit button takes no taps
        assertFalse(list.findViewById(R.id.tv_invoice_submit_input).isClickable());
        list.findViewById(R.id.rb_invoice_type_enterprise).performClick();
        // Choosing the company type shows the tax-number row.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_invoice_input_number_item).getVisibility());
        ((EditText) list.findViewById(R.id.et_invoice_input_name)).setText("杭州晨光文化传媒有限公司");
        ((EditText) list.findViewById(R.id.et_invoice_input_number)).setText("91330106MA2H3K7X1Q");
        list.findViewById(R.id.cb_invoice_input_select_default).performClick();
        assertTrue(list.findViewById(R.id.tv_invoice_submit_input).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        shot(list, "invoice-titles");
        list.findViewById(R.id.tv_invoice_submit_input).performClick();
        // The submit is written asynchronously, so the test waits until the row shows up in the
        // store.
        waitFor(() -> backend.store.where("invoices", "userId", 1).length() == 1);
        JSONObject title = backend.store.where("invoices", "userId", 1).getJSONObject(0);
        assertEquals("杭州晨光文化传媒有限公司", title.getString("invoiceName"));
        assertEquals("91330106MA2H3K7X1Q", title.getString("invoiceNum"));
        // A company title is stored with type 0, and the personal title in the next test is stored
        // with type 1.
        assertEquals(0, title.getInt("invoiceType"));
        assertEquals(1, title.getInt("invoicedefault"));

        // This row is inserted straight into the store, so the reopened list has entries and shows
        // its content instead of the empty label.
        backend.store.insert("invoices", new JSONObject().put("userId", 1).put("invoiceName", "小鹿")
                .put("invoiceType", 1).put("invoicedefault", 0));
        InvoiceTitleListActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.tv_invoice_title_list_empty).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_invoice_title_list_content).getVisibility());
        again.findViewById(R.id.tv_invoice_title_list_manage).performClick();
        Intent manage = started(again);
        assertEquals(InvoiceListManageActivity.class.getName(), manage.getComponent().getClassName());
        // A new activity is built with the launch intent so that the manage screen itself can be
        // captured.
        shot(Robolectric.buildActivity(InvoiceListManageActivity.class, manage).setup().get(), "invoice-manage");
    }

    @Test
    public void aPersonalTitleSendsNoTaxNumberAndANewDefaultReplacesTheOld() throws Exception {
        login();
        // Unlike the first test, the fixture's rows for user 1 stay in place. The wait for three
        // rows shows two existed before, and the new row ends up at index 2.
        InvoiceTitleListActivity list = open();
        list.findViewById(R.id.rb_invoice_type_enterprise).performClick();
        ((EditText) list.findViewById(R.id.et_invoice_input_number)).setText("91330106MA2H3K7X1Q");
        // A tax number is typed under the company type and then the person type is chosen. The
        // saved row has no invoiceNum, so the hidden field's text is not sent.
        list.findViewById(R.id.rb_invoice_type_person).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.ll_invoice_input_number_item).getVisibility());
        ((EditText) list.findViewById(R.id.et_invoice_input_name)).setText("王小明");
        list.findViewById(R.id.cb_invoice_input_select_default).performClick();
        list.findViewById(R.id.tv_invoice_submit_input).performClick();
        waitFor(() -> backend.store.where("invoices", "userId", 1).length() == 3);
        JSONArray mine = backend.store.where("invoices", "userId", 1);
        JSONObject added = mine.getJSONObject(2);
        assertEquals("王小明", added.getString("invoiceName"));
        assertEquals(1, added.getInt("invoiceType"));
        assertFalse(added.has("invoiceNum"));
        assertEquals(1, added.getInt("invoicedefault"));
        // After a new default is saved, the first row reads 0.
        assertEquals(0, mine.getJSONObject(0).getInt("invoicedefault"));
    }
}
