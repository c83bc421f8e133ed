/*
 * Exercises the shopping cart screen against the test backend. It covers listing lines by shop
 * with out-of-stock ones apart, the running total of checked lines, select-all, editing a line's
 * spec and count in a popup, deleting lines, and checkout with its stock check. The helpers find a
 * goods row by part of its name under the scroll view and tick its checkbox. They then drain the
 * main looper, so work queued by the tap has run before the total is read. Backend records are
 * changed through backend.store, before or during a test, to steer what the screen receives.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.oldui.view.SwipeMenuLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarActivity2Test extends AppTest {

    private ShopCarActivity2 open() throws Exception {
        login();
        // The actype extra shopDetail opens the cart as a product page would. The screen is ready
        // once the bottom bar is visible and the apron row is bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity2.class).putExtra("actype", "shopDetail");
        final ShopCarActivity2 cart = Robolectric.buildActivity(ShopCarActivity2.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.shop_car_bottom_ll).getVisibility() == View.VISIBLE && row(cart, "格纹棉麻围裙") != null;
            }
        });
        return cart;
    }

    /** The goods row of the cart whose name contains name, or null. */
    private static View row(ShopCarActivity2 cart, String name) {
        List<View> rows = new ArrayList<>();
        // Searching under the scroll view covers both the valid list and the out-of-stock list.
        // The first row whose goods name contains name wins, so a partial name such as 旅行双肩包 finds
        // 远行-旅行双肩包.
        collect(cart.findViewById(R.id.scrollview), rows);
        for (View row : rows) {
            if (((TextView) row.findViewById(R.id.item_crl_tv_goods_name)).getText().toString().contains(name)) return row;
        }
        return null;
    }

    private static void collect(View view, List<View> rows) {
        // findViewById searches the whole subtree, so null here means no goods row lies below and
        // the branch is skipped.
        if (view.findViewById(R.id.item_crl_tv_goods_name) == null) return;
        // Each SwipeMenuLayout holding a goods name is one row. The walk stops there so that no
        // inner view is added as a row of its own.
        if (view instanceof SwipeMenuLayout) {
            rows.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, so a click's queued effects are visible
        // before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sum(ShopCarActivity2 cart) {
        return ((TextView) cart.findViewById(R.id.asc_bottom_cb_sum)).getText().toString();
    }

    private static void check(ShopCarActivity2 cart, String name) {
        // Throws if no row contains name, so callers may only check lines the cart holds.
        row(cart, name).findViewById(R.id.item_crl_cb_goods).performClick();
        idle();
    }

    @Test
    public void listsLinesByShopAndOutOfStockApart() throws Exception {
        ShopCarActivity2 cart = open();
        List<String> valid = texts(cart.findViewById(R.id.asc_cart_recycler_view));
        assertTrue(valid.toString(), valid.contains("乐选自营"));
        assertTrue(valid.contains("好物优选"));
        assertTrue(valid.contains("木子家居-格纹棉麻围裙"));
        assertTrue(valid.contains("红格/常规   x2"));
        assertTrue(valid.contains("北纬-手织红色毛衣"));
        assertTrue(valid.contains("远行-旅行双肩包"));
        // The long coat is out of stock, so it appears only in the recyle list. There it is marked
        // 失效, under the now visible invalid header.
        assertFalse(valid.toString().contains("双排扣长风衣"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.incalid_tvtop).getVisibility());
        List<String> invalid = texts(cart.findViewById(R.id.recyle));
        assertTrue(invalid.toString(), invalid.contains("双排扣长风衣"));
        assertTrue(invalid.contains("卡其/M   x1"));
        assertTrue(invalid.contains("失效"));
        // Nothing is checked on load, so the total starts at 0.
        assertEquals("合计: ¥ 0", sum(cart));
        shot(cart, "cart");
    }

    @Test
    public void totalOfTheSelectedLinesAndSelectAll() throws Exception {
        ShopCarActivity2 cart = open();
        check(cart, "格纹棉麻围裙");
        // The apron line is 2 × ¥89 = 178. Adding the ¥239 backpack gives 417, and select-all adds
        // the ¥259 sweater for 676. The coat in the invalid list is never counted.
        assertEquals("合计: ¥ 178", sum(cart));
        check(cart, "旅行双肩包");
        assertEquals("合计: ¥ 417", sum(cart));
        // The delete button shows while at least one line is checked and hides again once none is.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.asc_title_layout_btn_del).getVisibility());
        shot(cart, "cart-selected");

        CheckBox all = (CheckBox) cart.findViewById(R.id.asc_bottom_cb_select_all);
        // With some lines checked, select-all checks every valid line; a second tap clears them
        // all.
        all.performClick();
        idle();
        assertEquals("合计: ¥ 676", sum(cart));
        assertTrue(((CheckBox) row(cart, "手织红色毛衣").findViewById(R.id.item_crl_cb_goods)).isChecked());
        all.performClick();
        idle();
        assertEquals("合计: ¥ 0", sum(cart));
        assertFalse(((CheckBox) row(cart, "格纹棉麻围裙").findViewById(R.id.item_crl_cb_goods)).isChecked());
        assertEquals(View.GONE, cart.findViewById(R.id.asc_title_layout_btn_del).getVisibility());
    }

    @Test
    public void changeALinesSpecAndCount() throws Exception {
        // Spec 103 is repriced before the cart loads, so choosing it in the popup makes the line
        // ¥99 each.
        backend.store.find("prodSpecs", "id", 103).put("price", "99");
        final ShopCarActivity2 cart = open();
        row(cart, "格纹棉麻围裙").findViewById(R.id.item_crl_btn_edit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return w != null && w.isShowing();
            }
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup title joins brand and product name with " -".
        assertEquals("木子家居 -格纹棉麻围裙", ((TextView) popup.findViewById(R.id.pw_sd_tv_goods_name)).getText().toString());
        // Taking the second tag of the first spec group and the first tag of the second group
        // selects spec 103, shown below as 蓝格/常规.
        ViewGroup groups = (ViewGroup) popup.findViewById(R.id.selegridview);
        ((TagFlowLayout) groups.getChildAt(0).findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        ((TagFlowLayout) groups.getChildAt(1).findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        // Two taps on plus bring the count to 3.
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(row(cart, "格纹棉麻围裙")).contains("蓝格/常规   x3");
            }
        });
        JSONObject line = backend.store.find("cart", "id", 1);
        assertEquals(103, line.getInt("productDetailId"));
        assertEquals(3, line.getInt("buyCount"));
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        check(cart, "格纹棉麻围裙");
        assertEquals("合计: ¥ 297", sum(cart));
        shot(cart, "cart-edited");
    }

    @Test
    public void aClearedCountCountsAsOne() throws Exception {
        final ShopCarActivity2 cart = open();
        row(cart, "格纹棉麻围裙").findViewById(R.id.item_crl_btn_edit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return w != null && w.isShowing();
            }
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup groups = (ViewGroup) popup.findViewById(R.id.selegridview);
        ((TagFlowLayout) groups.getChildAt(0).findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        ((TagFlowLayout) groups.getChildAt(1).findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        EditText count = (EditText) popup.findViewById(R.id.num_lns_et_num);
        // An empty count field is read as 1. Plus on it gives 2, and confirming while it is empty
        // stores buyCount 1.
        count.setText("");
        popup.findViewById(R.id.num_lns_btn_plus).performClick();
        assertEquals("2", count.getText().toString());
        count.setText("");
        popup.findViewById(R.id.pw_sd_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(row(cart, "格纹棉麻围裙")).contains("蓝格/常规   x1");
            }
        });
        assertEquals(1, backend.store.find("cart", "id", 1).getInt("buyCount"));
    }

    @Test
    public void aLineWhoseProductIsGoneLeavesTheCartUsable() throws Exception {
        final ShopCarActivity2 cart = open();
        // The apron's product record is removed after the cart is shown, so its edit request
        // fails. The wait on the refresh spinner makes sure that failure has been handled before
        // the next edit.
        backend.store.delete("prodDetails", "id", 1);
        row(cart, "格纹棉麻围裙").findViewById(R.id.item_crl_btn_edit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) cart.findViewById(R.id.shopdetail_refresh)).isRefreshing();
            }
        });
        // Another line's popup still opens and fills in, showing that the failed edit left the
        // screen usable.
        row(cart, "旅行双肩包").findViewById(R.id.item_crl_btn_edit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return w != null && w.isShowing();
            }
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("远行 -旅行双肩包", ((TextView) popup.findViewById(R.id.pw_sd_tv_goods_name)).getText().toString());
    }

    @Test
    public void deleteALineAndAnInvalidOne() throws Exception {
        final ShopCarActivity2 cart = open();
        check(cart, "手织红色毛衣");
        cart.findViewById(R.id.asc_title_layout_btn_del).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_dialog_negative).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(cart, "手织红色毛衣") == null;
            }
        });
        assertNull(backend.store.find("cart", "id", 2));
        // The removed line was the only checked one, so the total falls back to 0.
        assertEquals("合计: ¥ 0", sum(cart));

        ((ViewGroup) cart.findViewById(R.id.recyle)).getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_dialog_negative).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.incalid_tvtop).getVisibility() == View.GONE;
            }
        });
        assertNull(backend.store.find("cart", "id", 4));
        assertTrue(row(cart, "格纹棉麻围裙") != null && row(cart, "旅行双肩包") != null);
        // No logged getShopCart or delProductByCartId request line may contain token=.
        for (String line : backend.log) if (line.contains("/getShopCart") || line.contains("/delProductByCartId")) assertFalse(line, line.contains("token="));
    }

    @Test
    public void checkoutTakesTheSelectedLinesWhenInStock() throws Exception {
        final ShopCarActivity2 cart = open();
        // Nothing selected: checkout does nothing.
        cart.findViewById(R.id.asc_bottom_btn_submit).performClick();
        idle();
        // No stock check request is sent while nothing is selected.
        assertFalse(backend.log.toString().contains("getcontraststock"));

        check(cart, "格纹棉麻围裙");
        check(cart, "旅行双肩包");
        // Less in stock than the line asks for: refused.
        backend.store.find("prodSpecs", "id", 101).put("stock", 1);
        // With spec 101 holding only 1, fewer than a checked line asks for, this checkout ends on
        // the refusal toast and starts no screen.
        cart.findViewById(R.id.asc_bottom_btn_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "所选商品库存不足啦".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(started(cart));

        // With 8 in stock, the same checkout goes through.
        backend.store.find("prodSpecs", "id", 101).put("stock", 8);
        cart.findViewById(R.id.asc_bottom_btn_submit).performClick();
        // A one-element array lets the anonymous Callable hand the intent out. started() is polled
        // until the confirm screen's intent appears.
        final Intent[] order = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                order[0] = started(cart);
                return order[0] != null;
            }
        });
        assertEquals(ConfirmorderActivity.class.getName(), order[0].getComponent().getClassName());
        assertTrue(order[0].getBooleanExtra("fromShopCar", false));
        // total holds the checked sum, 178 + 239 = 417, and is trimmed before comparing.
        assertEquals("417", order[0].getStringExtra("total").trim());
        ArrayList<ShopCartData> shops = order[0].getParcelableArrayListExtra("shopCartDatas");
        // The checked lines arrive as ShopCartData parcelables under shopCartDatas: two shop
        // entries holding two lines in all.
        assertEquals(2, shops.size());
        int lines = 0;
        for (ShopCartData shop : shops) lines += shop.getProductDataList().size();
        assertEquals(2, lines);
    }
}
