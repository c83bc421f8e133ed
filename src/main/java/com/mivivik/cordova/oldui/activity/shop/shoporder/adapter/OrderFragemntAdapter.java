/*
 * Renders one row per shop order in a list. Each row shows the source platform name and icon, a
 * rounded total with the item count, and a status label with up to two action buttons chosen from
 * the order status code. Below that sits a nested list of the order's products, filled by
 * OrderGoodsFragemntAdapter. The host screen passes a fragmenttype string at construction, and the
 * row and button click handlers use it to pick which fragment's static instance receives the
 * action, or whether to start an activity directly. Button actions are keyed on the button's
 * current text, so the labels written by setType$Btn also serve as dispatch keys.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean.ALLOrder;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean.ALLOrder.ProductInfoBean;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.FinshOrderFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitGoodsReceiptFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitOrderFragemnt;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderFragemntAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Orders shown, one row each; null counts as empty. Click handlers re-read this list by
     * position at click time rather than using the order bound to the row.
     */
    private List<ALLOrder> allOrderAlls;
    /**
     * Pattern "0" keeps no decimals, so amounts are rounded to whole units with the format's
     * default half-even rounding, e.g. 59.9 becomes 60.
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * Name of the hosting fragment class, compared by exact string in the click handlers. An
     * unmatched value makes a row tap start the detail activity directly and makes the buttons do
     * nothing.
     */
    private String fragmenttype = "";

    public OrderFragemntAdapter(Context mContext, String fragmenttype) {
        this.mContext = mContext;
        this.fragmenttype = fragmenttype;

    }


    public List<ALLOrder> getAllOrderAlls() {
        return allOrderAlls;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setAllOrderAlls(List<ALLOrder> allOrderAlls) {
        this.allOrderAlls = allOrderAlls;
    }

    @Override
    public int getCount() {
        return allOrderAlls == null ? 0 : allOrderAlls.size();
    }

    @Override
    public Object getItem(int position) {
        return allOrderAlls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderFragemntHodel orderFragemntHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ofa_recycler_layout, parent, false);
            orderFragemntHodel = new OrderFragemntHodel(convertView);
            convertView.setTag(orderFragemntHodel);
        } else {
            orderFragemntHodel = (OrderFragemntHodel) convertView.getTag();
        }

        final ALLOrder allOrder = allOrderAlls.get(position);

        // Orders drawn from several sources get a suffix appended to the source name.
        boolean ismany = allOrder.isMany();
        if (ismany) {
            orderFragemntHodel.item_orl_tv_store_name.setText(allOrder.getSourceName() + "等平台");
        } else {
            orderFragemntHodel.item_orl_tv_store_name.setText(allOrder.getSourceName());
        }
        String imageUrl = allOrder.getSourceIcoUrl();
        Uri uri1 = Uri.parse(imageUrl);
        ShowImaegUtils.showThumb(uri1, orderFragemntHodel.item_orl_iv_store_avatar, mContext);

        // Item count is the sum of buyCount across products, not the number of product lines: two
        // lines bought 1 and 2 times give 3.
        int goodsCount = 0;
        for (int i = 0; i < allOrder.getProductInfo().size(); i++) {
            int count = allOrder.getProductInfo().get(i).getBuyCount();
            goodsCount = goodsCount + count;
        }
        // The total arrives as a string and must parse as a number; formatting then drops the
        // decimals.
        double totalPrice = Double.parseDouble(allOrder.getTotalPrice());
        String sumprice = dotFormat.format(totalPrice);
        String sumFinal = "共计" + goodsCount + "件商品 合计: ¥" + sumprice;
        // The span starts just after the currency sign and runs to the end, so only the amount is
        // enlarged 1.4 times. For a total of 59.9 over 3 items, the text ends in ¥60 and the span
        // covers "60".
        int temp = sumFinal.indexOf("¥") + 1;
        int lastIndexOf = sumFinal.length();
        SpannableString ss = new SpannableString(sumFinal);
        ss.setSpan(new RelativeSizeSpan(1.4f), temp, lastIndexOf, 0);
        orderFragemntHodel.item_orl_tv_orders_sum.setText(ss);

        String ordeerstatus = allOrder.getOrderStatus();
        // Reset before the switch: passing one flag hides the right button and clears the label,
        // and the next line hides the left button. A null or unknown status therefore leaves both
        // buttons hidden on a recycled row.
        setType$Btn(orderFragemntHodel, "", "", "", false);
        orderFragemntHodel.item_orl_bottom_btn_left.setVisibility(View.GONE);

        if (ordeerstatus != null) {

            // Each status code picks a label and button texts. Passing two flags shows the right
            // button and one flag hides it, so only codes 10 and 40 show a right button, and only
            // 10 marks both buttons selected.
            switch (ordeerstatus) {

                case "10":

                    //待付款
                    setType$Btn(orderFragemntHodel, "待付款", "取消订单", "立即支付", true, true);
                    break;

                case "0":

                    //交易取消
                    setType$Btn(orderFragemntHodel, "交易取消", "删除订单", "", false);
                    break;

                // Codes 20 and 21 render identically.
                case "20":
                    setType$Btn(orderFragemntHodel, "待确认", "联系客服", "", false);
                    break;

                case "21":
                    setType$Btn(orderFragemntHodel, "待确认", "联系客服", "", false);
                    break;

                case "30":
                    //待发货
                    setType$Btn(orderFragemntHodel, "待发货", "联系客服", "", false);
                    break;

                case "40":
                    //待收货
                    setType$Btn(orderFragemntHodel, "待收货", "查看物流", "确认收货", false, false);
                    break;

                case "50":
                    //订单完成
                    setType$Btn(orderFragemntHodel, "订单完成", "删除订单", "", false);
                    break;

                case "60":
                    //退款中
                    setType$Btn(orderFragemntHodel, "退款中", "联系客服", "", false);
                    break;

                case "70":
                    //退款成功
                    setType$Btn(orderFragemntHodel, "退款成功", "删除订单", "", false);
                    break;
            }
        }

        // A new product adapter is built on every bind. The nested list is made non-clickable and
        // disabled so its product lines do not react to presses.
        List<ProductInfoBean> productDataList = allOrder.getProductInfo();
        OrderGoodsFragemntAdapter goodsAdapter = new OrderGoodsFragemntAdapter(productDataList, mContext);
        orderFragemntHodel.item_orl_list_view.setAdapter(goodsAdapter);
        orderFragemntHodel.item_orl_list_view.setClickable(false);
        orderFragemntHodel.item_orl_list_view.setPressed(false);
        orderFragemntHodel.item_orl_list_view.setEnabled(false);

        // Row tap opens the order: the all-orders and wait-order hosts handle it through their
        // static instances, and any other host starts OrderdetailsActivity with the id under
        // "orderid".
        orderFragemntHodel.orderdetails_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderID = allOrderAlls.get(position).getId();



                 if ("AllOrderFragemnt".equals(fragmenttype)){

                    AllOrderFragemnt.allOrderFragemnt.jompActivity(orderID);

                }else if ("WaitOrderFragemnt".equals(fragmenttype)){

                    WaitOrderFragemnt.waitorderfragment.jompActivity(orderID);

                }else {

                    Intent intent = new Intent(mContext, OrderdetailsActivity.class);
                    intent.putExtra("orderid",orderID);
                    mContext.startActivity(intent);
                }
            }
        });

        // Final copy so the anonymous listeners can read the button text from this row's holder.
        final OrderFragemntHodel finalOrderFragemntHodel = orderFragemntHodel;
        orderFragemntHodel.item_orl_bottom_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String orderID = allOrderAlls.get(position).getId();

                // The visible label is the action key, so these case strings must match the texts
                // passed to setType$Btn exactly.
                String type = finalOrderFragemntHodel.item_orl_bottom_btn_left.getText().toString();

                if ("AllOrderFragemnt".equals(fragmenttype)) {
                    switch (type) {

                        case "删除订单":
                            // Delete and cancel are only forwarded when the order has an id.
                            if (orderID != null) {
                                AllOrderFragemnt.allOrderFragemnt.deleteOrder(orderID, position);
                            }
                            break;

                        case "取消订单":
                            if (orderID != null) {
                                AllOrderFragemnt.allOrderFragemnt.cancelOrder(orderID, position);
                            }
                            break;

                        case "查看物流":
                            // Opens the logistics screen with the id under "orderId".
                            Intent intent = new Intent(mContext, SentDetail.class);
                            intent.putExtra("orderId", orderID);
                            mContext.startActivity(intent);
                            break;

                        case "联系客服":
                            // Contacting support passes only the position, not the id.
                            AllOrderFragemnt.allOrderFragemnt.operPwo(position);
                            break;

                    }
                }

                // These are separate ifs rather than else-if, but fragmenttype equals at most one
                // of the names, so at most one block runs per click.
                if ("WaitOrderFragemnt".equals(fragmenttype)) {

                    switch (type) {
                        case "取消订单":
                            if (orderID != null) {
                                WaitOrderFragemnt.waitorderfragment.cancelOrder(orderID, position);
                            }
                            break;
                    }
                }

                if ("WaitGoodsReceiptFragment".equals(fragmenttype)) {
                    switch (type) {
                        case "删除订单":
                            if (orderID != null) {
                                AllOrderFragemnt.allOrderFragemnt.deleteOrder(orderID, position);
                            }
                            break;

                        case "取消订单":
                            if (orderID != null) {
                                AllOrderFragemnt.allOrderFragemnt.cancelOrder(orderID, position);
                            }
                            break;

                        case "查看物流":
                            Intent intent = new Intent(mContext, SentDetail.class);
                            intent.putExtra("orderId", orderID);
                            mContext.startActivity(intent);
                            break;

                        case "联系客服":
                            AllOrderFragemnt.allOrderFragemnt.operPwo(position);
                            break;

                    }
                }

                if ("FinshOrderFragment".equals(fragmenttype)) {
                    // For this host the left button deletes whatever its text is, without an id
                    // check.
                    FinshOrderFragment.finshOrderFragment.deleteOrder(orderID,position);
               }
            }
        });

        orderFragemntHodel.item_orl_bottom_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String orderID = allOrderAlls.get(position).getId();

                String type = finalOrderFragemntHodel.item_orl_bottom_btn_right.getText().toString();

                if ("AllOrderFragemnt".equals(fragmenttype)) {
                    switch (type) {
                        case "再次购买":
                            RegexUtils.showToast(mContext, "再次购买");
                            break;

                        case "立即支付":
                            if (orderID != null) {
                                // Paying reuses jompActivity, the same call a row tap makes for
                                // this host.
                                AllOrderFragemnt.allOrderFragemnt.jompActivity(orderID);
                            }
                            break;

                        case "确认收货":
                            if (orderID != null) {
                                AllOrderFragemnt.allOrderFragemnt.confirmOrder(orderID, position);
                            }
                            break;
                    }
                }


                if ("WaitOrderFragemnt".equals(fragmenttype)) {
                    switch (type) {

                        case "立即支付":
                            if (orderID != null) {
                                WaitOrderFragemnt.waitorderfragment.jompActivity(orderID);
                            }
                            break;
                    }

                }

                if ("WaitGoodsReceiptFragment".equals(fragmenttype)) {

                    switch (type) {

                        // For the goods-receipt host only confirming receipt is handled on the
                        // right button, through that fragment's own static instance.
                        case "确认收货":
                            if (orderID != null) {
                                WaitGoodsReceiptFragment.waitGoodsReceiptFragment.confirmOrder(orderID, position);
                            }
                            break;

                    }
                }
            }
        });

        orderFragemntHodel.item_orl_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(mContext, OrderdetailsActivity.class);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and stored as the view's
     * tag so recycled rows skip findViewById.
     */
    public static class OrderFragemntHodel {

        private View convertView;
        private NoScrollListView item_orl_list_view;
        private SimpleDraweeView item_orl_iv_store_avatar;
        private TextView item_orl_tv_store_name;
        private TextView item_orl_tv_orders_sum;
        private TextView item_orl_tv_order_type;
        private TextView item_orl_bottom_btn_left;
        private TextView item_orl_bottom_btn_right;
        private LinearLayout orderdetails_item;

        public OrderFragemntHodel(View convertView) {
            this.convertView = convertView;
            item_orl_list_view = (NoScrollListView) convertView.findViewById(R.id.item_orl_list_view);
            item_orl_iv_store_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_orl_iv_store_avatar);
            item_orl_tv_store_name = (TextView) convertView.findViewById(R.id.item_orl_tv_store_name);
            item_orl_tv_orders_sum = (TextView) convertView.findViewById(R.id.item_orl_tv_orders_sum);
            item_orl_tv_order_type = (TextView) convertView.findViewById(R.id.item_orl_tv_order_type);
            item_orl_bottom_btn_left = (TextView) convertView.findViewById(R.id.item_orl_bottom_btn_left);
            item_orl_bottom_btn_right = (TextView) convertView.findViewById(R.id.item_orl_bottom_btn_right);
            orderdetails_item = (LinearLayout) convertView.findViewById(R.id.orderdetails_item);

        }

    }

    /**
     * Writes the status label and left button text and always shows the left button, with the
     * first flag as its selected state. When a second flag is passed, the right button is shown
     * with its text and that state; otherwise it is hidden and its text is left unchanged. At
     * least one flag is required, since selectes[0] is read unconditionally.
     */
    void setType$Btn(OrderFragemntHodel holder, String type, String btnLeftTxt, String btnRightTxt, boolean... selectes) {
        holder.item_orl_tv_order_type.setText(type);
        holder.item_orl_bottom_btn_left.setText(btnLeftTxt);
        holder.item_orl_bottom_btn_left.setVisibility(View.VISIBLE);
        holder.item_orl_bottom_btn_left.setSelected(selectes[0]);

        if (selectes.length > 1) {
            holder.item_orl_bottom_btn_right.setText(btnRightTxt);
            holder.item_orl_bottom_btn_right.setVisibility(View.VISIBLE);
            holder.item_orl_bottom_btn_right.setSelected(selectes[1]);
        } else {
            holder.item_orl_bottom_btn_right.setVisibility(View.GONE);
        }

    }
}
