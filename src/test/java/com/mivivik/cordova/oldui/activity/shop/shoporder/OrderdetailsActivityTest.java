/*
 * Opens the order detail screen for single orders of the test backend, then checks what it shows
 * for each order state and where its buttons lead: tracking, a repeat payment ending on the
 * pay-failed screen, and the ID card picker. Each test logs in before building the activity with
 * an intent carrying the order id, then waits for the detail to load before acting.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.oldui.bean.IntentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderdetailsActivityTest extends AppTest {

    /** The detail of an order as the order list opens it. */
    private OrderdetailsActivity open(String orderId) throws Exception {
        login();
        // The extras mirror what the order list sends: activitytype set to allOrderFragemnt, and
        // the id under orderid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderdetailsActivity.class)
                .putExtra("activitytype", "allOrderFragemnt").putExtra("orderid", orderId);
        OrderdetailsActivity detail = Robolectric.buildActivity(OrderdetailsActivity.class, intent).setup().get();
        // The order number field shows the id only once the detail request has been answered, so
        // this wait marks the detail as loaded.
        waitFor(() -> text(detail, R.id.ordernumber_tv).equals(orderId));
        return detail;
    }

    private static String text(Activity a, int id) {
        // Casts to TextView, so an id that is missing or is not a text view fails the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnOrdersLinesByShopTheConsigneeAndTheTotalsAndOpensItsTracking() throws Exception {
        OrderdetailsActivity detail = open("3");
        List<String> texts = texts(detail.getWindow().getDecorView());
        // Lines are grouped under their shop names: the backpack at ¥239 under 好物优选 and the
        // sweater at ¥259 under 乐选自营.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("好物优选", "远行-旅行双肩包", "军绿  x1", "¥ 239",
                "乐选自营", "北纬-手织红色毛衣", "M  x1", "¥ 259")));
        assertEquals("李娜", text(detail, R.id.name_tv));
        assertEquals("13987654321", text(detail, R.id.number_tv));
        assertEquals("文三路398号东信大厦5楼", text(detail, R.id.address_tv));
        assertEquals("330106198512150026", text(detail, R.id.idcard_tv));
        // 239 + 259, less a coupon of 20
        assertEquals("¥ 498", text(detail, R.id.price_tv));
        assertEquals("-20", text(detail, R.id.chajia));
        assertEquals("¥ 478", text(detail, R.id.total_details));
        // No logged getOrderDetail request line may contain token=.
        for (String line : backend.log) if (line.contains("/getOrderDetail")) assertFalse(line, line.contains("token="));
        // Order 3 is finished, so the received bar is shown and the pay bar is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.alreadygoodsreceipt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pay_rl).getVisibility());
        shot(detail, "order-detail");
        detail.findViewById(R.id.wuliu_rl).performClick();
        Intent tracking = started(detail);
        assertEquals(SentDetail.class.getName(), tracking.getComponent().getClassName());
        assertEquals("3", tracking.getStringExtra("orderId"));
    }

    @Test
    public void payingAgainEndsUnpaidOnThePayFailedScreen() throws Exception {
        OrderdetailsActivity detail = open("1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.waitpay_ll).getVisibility());
        assertEquals("¥ 207", text(detail, R.id.toald_price_tv));
        // Paying stores an alipay voucher for order 1 and sets its payStatus to 10. The flow still
        // ends on UserPayfailActivity, with activityType naming this screen.
        detail.findViewById(R.id.payment_ll).performClick();
        // peekNextStartedActivity leaves the intent in place, so started() below can still read
        // it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent fail = started(detail);
        assertEquals(UserPayfailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("1", fail.getStringExtra("orderid"));
        assertEquals("OrderdetailsActivity", fail.getStringExtra("activityType"));
        assertEquals("alipay", backend.store.find("payVouchers", "orderId", 1).getString("payMethod"));
        assertEquals(10, backend.store.find("orders", "id", 1).getInt("payStatus"));

        // paying once more from the pay-failed screen ends unpaid as well; back returns to the order list
        UserPayfailActivity failed = Robolectric.buildActivity(UserPayfailActivity.class, fail).setup().get();
        failed.findViewById(R.id.repeatpay_ll).performClick();
        waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Order 1 now has two vouchers: one from the detail screen and one from the repeat tap.
        assertEquals(2, backend.store.where("payVouchers", "orderId", 1).length());
        assertFalse(failed.isFinishing());
        failed.findViewById(R.id.back_ll).performClick();
        // Back sets result code 4. Handing that result to the detail screen makes it finish with
        // the same code, which carries the way back towards the order list.
        assertEquals(4, shadowOf(failed).getResultCode());
        shadowOf(detail).receiveResult(fail, 4, shadowOf(failed).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals(4, shadowOf(detail).getResultCode());
    }

    @Test
    public void anOrderGoneFromTheBackendLeavesThePayButtonHarmless() throws Exception {
        // deleted meanwhile, e.g. on another phone: the detail request fails
        backend.store.find("orders", "id", 1).put("deleted", true);
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderdetailsActivity.class)
                .putExtra("activitytype", "allOrderFragemnt").putExtra("orderid", "1");
        OrderdetailsActivity detail = Robolectric.buildActivity(OrderdetailsActivity.class, intent).setup().get();
        // Waits until the detail request is logged and the latest dialog has closed, so the failed
        // load has been handled before the tap.
        waitFor(() -> backend.log.toString().contains("getOrderDetail") && !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.payment_ll).performClick();
        // With no detail loaded, the pay tap sends no generatePayVoucher request and starts no
        // screen.
        assertFalse(backend.log.toString().contains("generatePayVoucher"));
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void anOrderToConfirmTakesTheConsigneesIdNumberWhenLeft() throws Exception {
        // Order 5 awaits confirmation and lacks the consignee's ID number, so both the confirm bar
        // and the ID card row are shown.
        OrderdetailsActivity detail = open("5");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.waitconfirm_ll).getVisibility());
        assertEquals("海外直邮商品需补充收货人身份证号", text(detail, R.id.waitconfirm_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderidcard_ll).getVisibility());
        detail.findViewById(R.id.orderidcard_ll).performClick();
        // The ID card list is started for a result, and its ActivityType extra names the caller.
        Intent toCards = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ShopIDcardActivity.class.getName(), toCards.getComponent().getClassName());
        assertEquals("OrderdetailsActivity", toCards.getStringExtra("ActivityType"));
        // the ID card list answers as it does when a card is tapped
        Intent picked = new Intent().putExtra("intentData", new IntentData(2, "330106198512150026"));
        // Result code 620 with an IntentData carrying the number is read as a picked card, and the
        // number is shown at once.
        shadowOf(detail).receiveResult(toCards, 620, picked);
        assertEquals("330106198512150026", text(detail, R.id.idcard_tv));
        // The backend is checked only after the screen has been finished; by then the stored
        // order's address carries the number as idCardNo.
        detail.finish();
        waitFor(() -> "330106198512150026".equals(
                backend.store.find("orders", "id", 5).getJSONObject("address").getString("idCardNo")));
    }
}
