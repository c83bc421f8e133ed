/*
 * Drives the order confirmation screen with the two intents that reach it. `fromCart()` builds
 * what the cart sends for lines from two stores. `buyNow()` inserts a buy-now cart row and builds
 * what the product page sends. `open()` signs in and waits until the default address, discount and
 * default ID card have loaded. The tests check the shown lines, choosing a coupon on the coupon
 * screen, placing orders paid by WeChat and Alipay, and the refusal without an address, by reading
 * the test backend's order, voucher, coupon and cart tables.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserpayResultActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.ui.invoice.InvoiceTitleListActivity;
import com.mivivik.cordova.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmorderActivityTest extends AppTest {

    /** A cart line as the cart screen holds it (the backend's cart row id, spec, count, price, shop). */
    private JSONObject line(String cartId, String productId, String specId, String brand, String name, String model,
                            int count, int price, String label, int[] promos, String shop, String logo) throws Exception {
        JSONArray promoIds = new JSONArray();
        for (int p : promos) promoIds.put(p);
        // Every number goes in as a string; totalPrice is count times price, for example 2 x 89 =
        // 178 for the aprons.
        return new JSONObject().put("id", cartId).put("userId", "1").put("productId", productId)
                .put("productDetailId", specId).put("brandName", brand).put("productName", name).put("productModel", model)
                .put("productImgUrl", backend.url() + "/img/prod-" + productId + ".png").put("sourceName", shop)
                .put("sourceIconUrl", backend.url() + "/img/" + logo + ".png").put("buyCount", String.valueOf(count))
                .put("price", String.valueOf(price)).put("priceLabel", label).put("totalPrice", String.valueOf(count * price))
                .put("postage", "0").put("stock", "8").put("promoIds", promoIds);
    }

    /** What the cart screen sends to check out cart lines 1 (2 aprons) and 3 (a backpack), total 417. */
    private Intent fromCart() throws Exception {
        JSONArray stores = new JSONArray()
                .put(new JSONObject().put("storeId", "101").put("shopName", "乐选自营")
                        .put("shopLogo", backend.url() + "/img/source-self.png").put("productDataList", new JSONArray()
                                .put(line("1", "1", "101", "木子家居", "格纹棉麻围裙", "红格/常规", 2, 89, "129", new int[]{3},
                                        "乐选自营", "source-self"))))
                .put(new JSONObject().put("storeId", "701").put("shopName", "好物优选")
                        .put("shopLogo", backend.url() + "/img/source-partner.png").put("productDataList", new JSONArray()
                                .put(line("3", "7", "701", "远行", "旅行双肩包", "军绿", 1, 239, "", new int[]{},
                                        "好物优选", "source-partner"))));
        // Gson turns the JSON into the app's `ShopCartData` beans, so the keys written by `line()`
        // must match their fields.
        ArrayList<ShopCartData> data = new Gson().fromJson(stores.toString(), new TypeToken<ArrayList<ShopCartData>>() {
        }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmorderActivity.class);
        intent.putParcelableArrayListExtra("shopCartDatas", data);
        for (ShopCartData s : data) {
            for (ProductData p : s.getProductDataList()) {
                // Promo ids travel as one extra per line, keyed by store id and cart row id, so
                // the aprons' key is cart101promo1.
                intent.putIntegerArrayListExtra("cart" + s.getStoreId() + "promo" + p.getId(), p.getPromoIds());
            }
        }
        // 417 is 2 x 89 for the aprons plus 239 for the backpack.
        intent.putExtra("total", "417");
        intent.putExtra("fromShopCar", true);
        return intent;
    }

    /** What the product page sends to buy one brass lamp now (its buy-now cart line is made first). */
    @SuppressWarnings("unchecked")
    private Intent buyNow() throws Exception {
        // The inserted row is flagged buyNow, and its generated id becomes the line's cart id.
        JSONObject row = backend.store.insert("cart", new JSONObject().put("userId", 1).put("productDetailId", 401)
                .put("buyCount", 1).put("createdTime", System.currentTimeMillis()).put("buyNow", true));
        JSONObject msg = line(String.valueOf(row.get("id")), "4", "401", "拾光", "复古黄铜台灯", "黄铜", 1, 329, "399",
                new int[]{5}, "好物优选", "source-partner");
        // Wraps the line as msg beside code 200 so it parses as a `BuyNowData`.
        BuyNowData data = new Gson().fromJson(new JSONObject().put("code", 200).put("msg", msg).toString(), BuyNowData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmorderActivity.class);
        intent.putExtra("buyNowData", data);
        // The raw cast lets the Integer promo id list go through the parcelable list method.
        intent.putParcelableArrayListExtra("buyNowPromoIds", (ArrayList) new ArrayList<>(data.getMsg().getPromoIds()));
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ConfirmorderActivity open(Intent intent) throws Exception {
        login();
        ConfirmorderActivity confirm = Robolectric.buildActivity(ConfirmorderActivity.class, intent).setup().get();
        // The consignee, discount and ID card number load separately, so all three are waited for.
        waitFor(() -> text(confirm, R.id.cnee_tv).length() > 0 && text(confirm, R.id.discount_price).length() > 0
                && text(confirm, R.id.idcard_tv).length() > 0);
        return confirm;
    }

    /** The order placed last. */
    private JSONObject lastOrder() throws Exception {
        JSONArray orders = backend.store.table("orders");
        // Orders are appended, so the newest is the last row.
        return orders.getJSONObject(orders.length() - 1);
    }

    /**
     * Collects every view with the id, depth first, because repeated list items share one id.
     */
    private static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withId(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    @Test
    public void fromTheCartShowsAddressIdCardLinesAndTakesTheBestCoupon() throws Exception {
        ConfirmorderActivity confirm = open(fromCart());
        assertEquals("王小明", text(confirm, R.id.cnee_tv));
        assertEquals("13812345678", text(confirm, R.id.number_tv));
        assertTrue(text(confirm, R.id.address_tv).endsWith("建国路88号现代城2号楼1801"));
        assertEquals("110105199003071239", text(confirm, R.id.idcard_tv));
        List<String> texts = texts(confirm.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("乐选自营", "木子家居-格纹棉麻围裙", "红格/常规  x2",
                "好物优选", "远行-旅行双肩包", "军绿  x1")));
        // 2 x 89 + 239, less the larger of the two coupons usable on these products (50, not 20)
        assertEquals("¥417", text(confirm, R.id.price_tv));
        // 417 less 50 gives the 367 shown as the total.
        assertEquals("-¥50", text(confirm, R.id.discount_price));
        assertEquals("367", text(confirm, R.id.toald_price_tv));
        shot(confirm, "confirm-order-cart");
        // an invoice: its title is chosen on the title list
        confirm.findViewById(R.id.switch_btn_invoice).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_invoice_title).getVisibility());
        confirm.findViewById(R.id.ll_invoice_title).performClick();
        assertEquals(InvoiceTitleListActivity.class.getName(), started(confirm).getComponent().getClassName());
    }

    @Test
    public void choosingAnotherCouponChangesTheTotal() throws Exception {
        ConfirmorderActivity confirm = open(fromCart());
        confirm.findViewById(R.id.order_coupon).performClick();
        Intent toCoupons = started(confirm);
        // The extra named shopCartIds carries the lines' product ids 1 and 7, not their cart ids 1
        // and 3.
        assertEquals(Arrays.asList("1", "7"), toCoupons.getStringArrayListExtra("shopCartIds"));
        MyOrderYouHuiActivity coupons = Robolectric.buildActivity(MyOrderYouHuiActivity.class, toCoupons).setup().get();
        waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("相机专享券"));
        List<String> texts = texts(coupons.getWindow().getDecorView());
        // usable: for all products, and for the apron; not usable: expired, and for the camera only; used: not shown
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全场通用券", "家居好物券", "秋季换新券", "相机专享券")));
        assertFalse(texts.contains("新人礼券"));
        shot(coupons, "order-coupons");
        View chosen = null;
        // Keeps the item whose texts include the all-products coupon; if none matches, chosen
        // stays null and the click below throws.
        for (View item : withId(coupons.findViewById(R.id.my_order_coupon_rc), R.id.coupon_item)) {
            if (texts(item).contains("全场通用券")) chosen = item;
        }
        chosen.performClick();
        coupons.finish();
        // Feeds the coupon screen's result intent back to the confirm screen as if it had
        // returned.
        shadowOf(confirm).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // 417 less 20 gives 397.
        assertEquals("-¥20", text(confirm, R.id.discount_price));
        assertEquals("397", text(confirm, R.id.toald_price_tv));
        // opened again and left without choosing: the chosen coupon stays
        MyOrderYouHuiActivity again = Robolectric.buildActivity(MyOrderYouHuiActivity.class, toCoupons).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("相机专享券"));
        again.finish();
        shadowOf(confirm).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // Coupon 1 is the one chosen above; leaving without a choice keeps it rather than
        // restoring the best coupon.
        assertEquals(1, confirm.couponId);
    }

    @Test
    public void placingACartOrderStoresItAndWeChatPayEndsUnpaidOnThePayFailedScreen() throws Exception {
        ConfirmorderActivity confirm = open(fromCart());
        confirm.findViewById(R.id.wechat_CheckBox).performClick();
        ((EditText) confirm.findViewById(R.id.liuyan_et)).setText("请放在门卫室");
        confirm.findViewById(R.id.payment_ll).performClick();
        // Payment first creates the order, so the start of the next screen is waited for.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // WeChat answers through the app's WXPayEntryActivity: cancelled by the user
        Intent wx = started(confirm);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Building the entry activity with WeChat's intent delivers the cancelled answer, which
        // starts the pay-failed screen; that start is read from the same started-activity queue.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        Intent fail = started(confirm);
        assertEquals(UserPayfailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("wx", fail.getStringExtra("payWayState"));
        // activityType tells the failed screen the order came from the cart rather than from buy
        // now.
        assertEquals("shopCartDatas", fail.getStringExtra("activityType"));

        JSONObject order = lastOrder();
        assertEquals(String.valueOf(order.get("id")), fail.getStringExtra("orderid"));
        assertEquals(1, order.getInt("userId"));
        assertEquals(2, order.getJSONArray("lines").length());
        assertEquals("格纹棉麻围裙", order.getJSONArray("lines").getJSONObject(0).getString("productName"));
        assertEquals(2, order.getJSONArray("lines").getJSONObject(0).getInt("buyCount"));
        assertEquals("旅行双肩包", order.getJSONArray("lines").getJSONObject(1).getString("productName"));
        // The total with the default coupon, whose id 2 is stored with the order.
        assertEquals("367", order.getString("totalPrice"));
        assertEquals(2, order.getInt("couponId"));
        assertEquals("请放在门卫室", order.getString("note"));
        assertEquals(1, order.getInt("addressId"));
        // 10 is the status left by an unpaid order; the last test replaces it with 11.
        assertEquals(10, order.getInt("payStatus"));
        // Placing the order marks the coupon used.
        assertTrue(backend.store.find("prodCoupons", "id", 2).getBoolean("used"));
        // the ordered lines left the cart, the others stay
        assertNull(backend.store.find("cart", "id", 1));
        assertNull(backend.store.find("cart", "id", 3));
        assertNotNull(backend.store.find("cart", "id", 2));
        // The pay voucher records wx as the method for this order.
        assertEquals("wx", backend.store.find("payVouchers", "orderId", order.get("id")).getString("payMethod"));

        UserPayfailActivity failed = Robolectric.buildActivity(UserPayfailActivity.class, fail).setup().get();
        // The failed screen offers to pay again.
        assertTrue(texts(failed.getWindow().getDecorView()).contains("重新支付"));
        shot(failed, "pay-failed");
    }

    @Test
    public void buyNowWithAlipayStoresTheOrderAndEndsUnpaidOnThePayFailedScreen() throws Exception {
        ConfirmorderActivity confirm = open(buyNow());
        assertEquals("拾光-复古黄铜台灯", text(confirm, R.id.item_crl_tv_goods_name));
        assertEquals("黄铜  x1", text(confirm, R.id.item_crl_tv_goods_detail));
        assertEquals("¥329", text(confirm, R.id.item_crl_tv_price));
        assertEquals("¥399", text(confirm, R.id.item_crl_tv_price_line));
        // 279 is the lamp's 329 less a 50 discount.
        assertEquals("279", text(confirm, R.id.toald_price_tv));
        shot(confirm, "confirm-order-buy-now");
        // Without ticking WeChat, payment goes to Alipay.
        confirm.findViewById(R.id.payment_ll).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent fail = started(confirm);
        assertEquals(UserPayfailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("alipay", fail.getStringExtra("payWayState"));
        assertEquals("buyNowData", fail.getStringExtra("activityType"));
        // The Alipay cancellation shows this toast before the failed screen opens.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        JSONObject order = lastOrder();
        assertEquals(String.valueOf(order.get("id")), fail.getStringExtra("orderid"));
        assertEquals(1, order.getJSONArray("lines").length());
        assertEquals("复古黄铜台灯", order.getJSONArray("lines").getJSONObject(0).getString("productName"));
        assertEquals("329", order.getString("productPrice"));
        assertEquals("279", order.getString("totalPrice"));
        // The order takes ID card 1, the default card.
        assertEquals(1, order.getInt("idCardId"));
        assertEquals(10, order.getInt("payStatus"));
        assertEquals("alipay", backend.store.find("payVouchers", "orderId", order.get("id")).getString("payMethod"));
    }

    @Test
    public void placingWithNoAddressIsRefused() throws Exception {
        // The addresses are removed before signing in, so the screen finds no default address.
        backend.store.delete("addresses", "userId", 1);
        login();
        ConfirmorderActivity confirm = Robolectric.buildActivity(ConfirmorderActivity.class, buyNow()).setup().get();
        // Waits for the address prompt row instead of a consignee name, which never loads here.
        waitFor(() -> confirm.findViewById(R.id.orderaddress_ll).getVisibility() == View.VISIBLE
                && text(confirm, R.id.discount_price).length() > 0);
        confirm.findViewById(R.id.payment_ll).performClick();
        // The text is wrapped in `String.valueOf()` so the comparison also works while no toast
        // has been shown yet.
        waitFor(() -> "请填写收货地址".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(backend.log.toString().contains("generateOrder"));
        // No generateOrder request was logged, and the orders table keeps its six existing rows.
        assertEquals(6, backend.store.table("orders").length());
    }

    @Test
    public void paidSetByATestShowsThePayResultWithRecommendations() throws Exception {
        ConfirmorderActivity confirm = open(buyNow());
        // Sets the result the Alipay task will report for the next payment.
        PayTask.setNextResult("9000");
        confirm.findViewById(R.id.payment_ll).performClick();
        // A voucher row shows that the order was placed and payment began.
        waitFor(() -> backend.store.table("payVouchers").length() == 1);
        // only a test marks an order paid in the store (the app asks for the status 1.5 s after Alipay's answer)
        lastOrder().put("payStatus", 11);
        // The screen's later status request sees the changed status and starts the result screen.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent result = started(confirm);
        assertEquals(UserpayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(String.valueOf(lastOrder().get("id")), result.getStringExtra("orderid"));
        // None of the default address, default ID card or pay status requests carries the token in
        // its URL.
        for (String line : backend.log) if (line.contains("/getDefaultAddress") || line.contains("/getDefaultIdCard") || line.contains("/getpayStatus")) assertFalse(line, line.contains("token="));
        UserpayResultActivity paid = Robolectric.buildActivity(UserpayResultActivity.class, result).setup().get();
        // Waits for the recommendations, whose texts include the brand.
        waitFor(() -> texts(paid.getWindow().getDecorView()).contains("拾光"));
        List<String> texts = texts(paid.getWindow().getDecorView());
        // products of the lamp's series first, the lamp itself not
        assertTrue(texts.toString(), texts.contains("《晨光咖啡馆》-格纹棉麻围裙"));
        assertTrue(texts.contains("《晨光咖啡馆》-手绘陶瓷马克杯"));
        assertFalse(texts.contains("《晨光咖啡馆》-复古黄铜台灯"));
        // The recommendation requests carry no token in their URLs either.
        for (String line : backend.log) if (line.contains("/recommendProduct")) assertFalse(line, line.contains("token="));
        shot(paid, "pay-result");
    }
}
