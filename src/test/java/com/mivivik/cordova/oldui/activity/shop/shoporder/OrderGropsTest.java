/*
 * Drives the order-list screen through Robolectric against the test backend. Each test logs in,
 * builds the activity, waits for its asynchronous loads, then reads the tab pages' lists or taps
 * their buttons, and checks both the screen and the backend's stored orders. The helpers reach
 * into each pager page's fragment view and find its ListView. From there they read either the rows
 * currently laid out (rows) or every loaded adapter item (statuses), so a test can tell what is on
 * screen from what is loaded. A tap that raises the confirm dialog needs yes() right after it,
 * before any wait.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean;
import com.mivivik.cordova.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderGropsTest extends AppTest {

    /**
     * The screen counts as ready only once the pager has its adapter, page 0's adapter holds five
     * orders and at least one row is laid out. Tests index rows(orders, 0) straight after this, so
     * returning earlier could hand them an empty list.
     */
    private OrderGrops open() throws Exception {
        login();
        OrderGrops orders = Robolectric.buildActivity(OrderGrops.class).setup().get();
        waitFor(() -> orders.viewPager.getAdapter() != null && statuses(orders, 0).size() == 5 && rows(orders, 0).size() > 0);
        return orders;
    }

    /** The rows (orders) the list of tab page shows, each as its visible texts. */
    private static List<View> rows(OrderGrops orders, int page) {
        // Only children the ListView has currently laid out are seen. After setSelection, the
        // first entry is the row scrolled to the top rather than the first order. Children without
        // a store-name view are skipped, so only order rows are kept.
        List<View> out = new ArrayList<>();
        View root = orders.ordersPagerAdapter.getItem(page).getView();
        // A page whose fragment view does not exist yet yields an empty list rather than an
        // exception, which lets waitFor keep polling.
        if (root == null) return out;
        ListView list = listIn(root.findViewById(R.id.item_orl_list_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_orl_tv_store_name) != null) out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * Depth-first search that returns the first ListView at or below v, or null when there is
     * none. It works whether the looked-up id names the list itself or a container holding it.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The states of the orders the list of tab page holds, in order. */
    private static List<String> statuses(OrderGrops orders, int page) {
        List<String> out = new ArrayList<>();
        View root = orders.ordersPagerAdapter.getItem(page).getView();
        // Reads the adapter rather than the laid-out rows, so every loaded order is listed whether
        // it is visible or not.
        ListAdapter adapter = root == null ? null : listIn(root.findViewById(R.id.item_orl_list_view)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each adapter item is cast to ALLOrderBean.ALLOrder. The value kept is the raw status
            // code string, such as 10 or 50, not the label the row shows.
            out.add(((ALLOrderBean.ALLOrder) adapter.getItem(i)).getOrderStatus());
        }
        return out;
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.item_orl_tv_order_type)).getText().toString();
    }

    /** Opens the tab with that title, as a tap on it does. */
    private void tab(OrderGrops orders, String title, int page) throws Exception {
        // Clicks every TextView in the indicator whose text equals the title exactly, so a count
        // badge drawn beside a title, such as 2, never matches. It then waits for the pager to
        // reach page and for that page to lay out a row.
        for (View v : withText(orders.findViewById(R.id.magic_indicator), title)) v.performClick();
        waitFor(() -> orders.viewPager.getCurrentItem() == page && rows(orders, page).size() > 0);
    }

    private static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        // Matches at every depth, including root itself, and keeps them in tree order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /** Taps "是" on the confirm dialog the list shows. */
    private static void yes() {
        // Uses the latest dialog Robolectric recorded, so it must follow the tap that opened the
        // confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_dialog_negative).performClick();
    }

    @Test
    public void theMeTabOpensMyOrdersWithTheCountsOnTheirTabs() throws Exception {
        login();
        // Order 4 joins order 1 in status 10 before any screen loads, which is what makes the
        // to-pay badge read 2.
        backend.store.find("orders", "id", 4).put("orderStatus", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        waitFor(() -> main.findViewById(R.id.me_order) != null);
        main.findViewById(R.id.me_order).performClick();
        // The me tab's order entry starts OrderGrops. The recorded intent is then used to build
        // it, so the extras that entry sets reach the screen.
        Intent toOrders = started(main);
        assertEquals(OrderGrops.class.getName(), toOrders.getComponent().getClassName());
        OrderGrops orders = Robolectric.buildActivity(OrderGrops.class, toOrders).setup().get();
        waitFor(() -> orders.viewPager.getAdapter() != null);
        // two orders to pay, one to receive
        assertEquals(Arrays.asList("全部", "待付款", "2", "待收货", "1", "已完成"), texts(orders.findViewById(R.id.magic_indicator)));
        // The counts come from one getOrderCount request per state. The badge 2 belongs to status
        // 10 and the badge 1 to status 40.
        assertTrue(backend.log.toString().contains("getOrderCount?orderStatus=10"));
        assertTrue(backend.log.toString().contains("getOrderCount?orderStatus=40"));
    }

    @Test
    public void theTabsAreBuiltWhenTheOrderCountsAreRefused() throws Exception {
        login();
        // the stored session has run out: the backend answers the counts with code 401
        backend.store.find("users", "userId", 1).put("token", "tok-renewed");
        OrderGrops orders = Robolectric.buildActivity(OrderGrops.class).setup().get();
        waitFor(() -> orders.viewPager.getAdapter() != null);
        // Only the four titles are checked, with containsAll, since refused count requests leave
        // no numbers to compare.
        assertTrue(texts(orders.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("全部", "待付款", "待收货", "已完成")));
        assertTrue(backend.log.toString().contains("getOrderCount?orderStatus=40"));
    }

    @Test
    public void allOrdersListsTheUsersOrdersNewestFirstWithTheirLines() throws Exception {
        OrderGrops orders = open();
        // Index 0 is the unpaid order 1. The checks on get(0) below and the cancel test rely on
        // that.
        assertEquals(Arrays.asList("10", "20", "40", "50", "0"), statuses(orders, 0));
        List<String> first = texts(rows(orders, 0).get(0));
        // The total line joins item count and amount: one apron and two mugs make 3 items at ¥207.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("乐选自营", "待付款", "木子家居-格纹棉麻围裙", "红格/常规  x1",
                "拾光-手绘陶瓷马克杯", "猫咪  x2", "共计3件商品 合计: ¥207", "取消订单", "立即支付")));
        assertTrue(texts(rows(orders, 0).get(1)).contains("待确认"));
        shot(orders, "my-orders");
        // further down: the finished order came from two shops
        listIn(rows(orders, 0).get(0).getRootView().findViewById(R.id.view_pager)).setSelection(3);
        waitFor(() -> texts(rows(orders, 0).get(0)).contains("好物优选等平台"));
        assertTrue(texts(rows(orders, 0).get(0)).contains("订单完成"));
        // receipt confirmed from this tab
        listIn(rows(orders, 0).get(0).getRootView().findViewById(R.id.view_pager)).setSelection(2);
        waitFor(() -> "待收货".equals(status(rows(orders, 0).get(0))));
        // The toast count is taken before the tap so the wait below only passes on a toast shown
        // after it.
        int toasts = ShadowToast.shownToastCount();
        rows(orders, 0).get(0).findViewById(R.id.item_orl_bottom_btn_right).performClick();
        yes();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTabListsTheOrdersInItsState() throws Exception {
        OrderGrops orders = open();
        tab(orders, "待付款", 1);
        assertEquals(1, rows(orders, 1).size());
        assertTrue(texts(rows(orders, 1).get(0)).contains("共计3件商品 合计: ¥207"));
        tab(orders, "待收货", 2);
        assertEquals(1, rows(orders, 2).size());
        assertTrue(texts(rows(orders, 2).get(0)).containsAll(Arrays.asList("北纬-羊毛混纺围巾", "查看物流", "确认收货")));
        // Checks every getOrderList request logged so far, including those for the tabs just
        // opened. None of their logged lines may contain token=.
        for (String line : backend.log) if (line.contains("/getOrderList")) assertFalse(line, line.contains("token="));
        tab(orders, "已完成", 3);
        assertEquals(1, rows(orders, 3).size());
        assertTrue(texts(rows(orders, 3).get(0)).containsAll(Arrays.asList("远行-旅行双肩包", "北纬-手织红色毛衣",
                "共计2件商品 合计: ¥478", "订单完成")));
        shot(orders, "my-orders-finished");
    }

    @Test
    public void cancellingAnUnpaidOrderStoresItAndTheListShowsItCancelled() throws Exception {
        OrderGrops orders = open();
        View row = rows(orders, 0).get(0);
        row.findViewById(R.id.item_orl_bottom_btn_left).performClick();
        yes();
        // Waits on the store first, then on the reloaded list, because the row only changes once
        // the list is fetched again. Order 1 goes from 10 to 0 while the other orders keep their
        // places.
        waitFor(() -> backend.store.find("orders", "id", 1).getInt("orderStatus") == 0);
        waitFor(() -> statuses(orders, 0).equals(Arrays.asList("0", "20", "40", "50", "0")) && rows(orders, 0).size() > 0);
        assertEquals("交易取消", status(rows(orders, 0).get(0)));
        assertTrue(texts(rows(orders, 0).get(0)).contains("删除订单"));
    }

    @Test
    public void deletingAFinishedOrderTakesItFromTheList() throws Exception {
        OrderGrops orders = open();
        tab(orders, "已完成", 3);
        rows(orders, 3).get(0).findViewById(R.id.item_orl_bottom_btn_left).performClick();
        yes();
        waitFor(() -> backend.store.find("orders", "id", 3).optBoolean("deleted"));
        // The row disappears only after the page reloads. The page's empty placeholder is then
        // visible.
        waitFor(() -> rows(orders, 3).isEmpty());
        View page = orders.ordersPagerAdapter.getItem(3).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void confirmingReceiptStoresItAndDetailAndTrackingOpenFromTheList() throws Exception {
        OrderGrops orders = open();
        tab(orders, "待收货", 2);
        View row = rows(orders, 2).get(0);
        // On a to-receive row the left button is 查看物流. It starts SentDetail with the orderId
        // extra, while the row body starts the detail screen with orderid in lower case.
        row.findViewById(R.id.item_orl_bottom_btn_left).performClick();
        Intent tracking = started(orders);
        assertEquals(SentDetail.class.getName(), tracking.getComponent().getClassName());
        assertEquals("2", tracking.getStringExtra("orderId"));
        row.findViewById(R.id.orderdetails_item).performClick();
        Intent detail = started(orders);
        assertEquals(OrderdetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("orderid"));

        row.findViewById(R.id.item_orl_bottom_btn_right).performClick();
        yes();
        // Confirming receipt moves order 2 to status 50, which takes it off the to-receive tab's
        // list.
        waitFor(() -> backend.store.find("orders", "id", 2).getInt("orderStatus") == 50);
        waitFor(() -> rows(orders, 2).isEmpty());
    }
}
