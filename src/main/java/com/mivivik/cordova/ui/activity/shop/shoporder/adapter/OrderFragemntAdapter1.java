/*
 * Binds a list of orders into a RecyclerView, one card per order showing the shop name and avatar,
 * a computed total with postage, a status label with up to two action buttons, and a nested list
 * of the order's goods. The list must be handed in through setAllOrderAlls, and click handlers
 * read that same list again when tapped. The type string given at construction picks which
 * fragment's static instance receives button clicks, and each button's current text picks the
 * action. That text comes from setType$Btn, so the status labels there and the text cases in the
 * click switches must be kept in step.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.adapter.OrderGoodsFragemntAdapter;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.FinshOrderFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitGoodsReceiptFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitOrderFragemnt;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderFragemntAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ALLOrderBean.ALLOrder> allOrderAlls;
    /**
     * Pattern "0" formats with no decimal places using half-even rounding, so 12.6 prints as "13"
     * and 12.5 as "12".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * Receives clicks on a whole card; it is handed to every holder created in onCreateViewHolder.
     */
    private OnItemClickListener onItemClickListener;
    //用来判断是哪个fragment
    private String fragmenttype = "";

    /**
     * The type is compared against "AllOrderFragemnt", "WaitOrderFragemnt",
     * "WaitGoodsReceiptFragment" and "FinshOrderFragment"; with any other value, card taps open
     * OrderdetailsActivity and both buttons do nothing.
     */
    public OrderFragemntAdapter1(Context context, String type, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.fragmenttype = type;
        this.onItemClickListener = onItemClickListener;

    }

    public List<ALLOrderBean.ALLOrder> getAllOrderAlls() {
        return allOrderAlls;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh after setting it.
     */
    public void setAllOrderAlls(List<ALLOrderBean.ALLOrder> allOrderAlls) {
        this.allOrderAlls = allOrderAlls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ofa_recycler_layout, parent, false);
        OrderFragemntHodel viewHolder = new OrderFragemntHodel(view, onItemClickListener, allOrderAlls);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderFragemntHodel) {
            final OrderFragemntHodel orderFragemntHodel = (OrderFragemntHodel) holder;
            if (orderFragemntHodel != null) {
                // 列表数据
                ALLOrderBean.ALLOrder allOrder = allOrderAlls.get(position);

                // 设置店铺信息
                orderFragemntHodel.item_orl_tv_store_name.setText(allOrder.getSourceName());
                //商家头像
                String imageUrl = allOrder.getSourceIcoUrl();
                Uri uri1 = Uri.parse(imageUrl);
                ShowImaegUtils.showThumb(uri1,orderFragemntHodel.item_orl_iv_store_avatar,mContext);

                // Adds price times buy count for each product, then the postage. For items 2 ×
                // "10.5" and 1 × "3" with postage "5", sum = 21 + 3 + 5 = 29 and goodsCount = 3. A
                // null or non-numeric price or postage makes parseDouble throw and aborts the
                // bind.
                double sum = 0;
                int goodsCount = 0;
                for (int i = 0; i < allOrder.getProductInfo().size(); i++) {
                    int count = allOrder.getProductInfo().get(i).getBuyCount();
                    double temp = count*Double.parseDouble(allOrder.getProductInfo().get(i).getPrice());
                    sum += temp;
                    goodsCount += count;
                }
                sum += Double.parseDouble(allOrder.getPostage());
                String sumprice = dotFormat.format(sum);
                String postagprice = dotFormat.format(Double.parseDouble(allOrder.getPostage()));
                String sumFinal = "共计" + goodsCount + "件商品 合计: ¥" + sumprice + " (含运费: ¥" + postagprice + ")";
                // The span runs from just after the first "¥" up to "(". In "共计3件商品 合计: ¥29 (含运费:
                // ¥5)" it covers "29 ", so only the total is drawn 1.4 times larger. Both
                // characters are always in the built string, so the indices are valid.
                int temp = sumFinal.indexOf("¥") + 1;
                int lastIndexOf = sumFinal.indexOf("(");
                SpannableString ss = new SpannableString(sumFinal);
                ss.setSpan(new RelativeSizeSpan(1.4f), temp, lastIndexOf, 0);
                orderFragemntHodel.item_orl_tv_orders_sum.setText(ss);

                // 设置订单状态
                String ordeerstatus = allOrder.getOrderStatus();
                // A null status skips the switch, and so does any code not listed. The label and
                // buttons then keep whatever text a previous order left on this recycled holder.
                if (ordeerstatus != null) {
                    switch (ordeerstatus) {
                        // Passing one boolean hides the right button; only codes "10" and "40"
                        // pass two and show it. Only "10" marks the left button as selected.
                        case "0":
                            setType$Btn(orderFragemntHodel, "交易取消", "删除订单", "", false);
                            break;
                        case "10":
                            setType$Btn(orderFragemntHodel, "待付款", "取消订单", "立即支付", true, true);
                            break;
                        case "20":
                            setType$Btn(orderFragemntHodel, "待确认", "联系客服", "", false);
                            break;
                        case "21":
                            setType$Btn(orderFragemntHodel, "待确认", "联系客服", "", false);
                            break;
                        case "30":
                            setType$Btn(orderFragemntHodel, "待发货", "联系客服", "", false);
                            break;
                        case "40":
                            setType$Btn(orderFragemntHodel, "待收货", "查看物流", "确认收货", false, false);
                            break;
                        case "50":
                            setType$Btn(orderFragemntHodel, "订单完成", "删除订单", "", false);
                            break;
                        case "60":
                            setType$Btn(orderFragemntHodel, "退款中", "联系客服", "", false);
                            break;
                        case "70":
                            setType$Btn(orderFragemntHodel, "退款成功", "删除订单", "", false);
                            break;
                    }
                }
                // 设置商品列表
                final List<ALLOrderBean.ALLOrder.ProductInfoBean> productDataList = allOrder.getProductInfo();
                // A fresh goods adapter is built on every bind. The nested list is then disabled
                // and made non-clickable, so its rows take no taps of their own.
                OrderGoodsFragemntAdapter goodsAdapter = new OrderGoodsFragemntAdapter(productDataList, mContext);
                orderFragemntHodel.item_orl_list_view.setAdapter(goodsAdapter);
                orderFragemntHodel.item_orl_list_view.setClickable(false);
                orderFragemntHodel.item_orl_list_view.setPressed(false);
                orderFragemntHodel.item_orl_list_view.setEnabled(false);

                // Reads the order at the bind-time position from the current list, so it relies on
                // the adapter being rebound whenever orders are added or removed.
                orderFragemntHodel.orderdetails_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderID = allOrderAlls.get(position).getId();
                        // The all-orders and awaiting-payment tabs delegate navigation to their
                        // fragment's static instance. Every other tab starts the details screen
                        // directly with the extra key "orderid".
                        if ("AllOrderFragemnt".equals(fragmenttype)) {
                            AllOrderFragemnt.allOrderFragemnt.jompActivity(orderID);
                        } else if ("WaitOrderFragemnt".equals(fragmenttype)) {
                            WaitOrderFragemnt.waitorderfragment.jompActivity(orderID);
                        } else {
                            Intent intent = new Intent(mContext, OrderdetailsActivity.class);
                            intent.putExtra("orderid", orderID);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // The action depends on both the tab type and the button's text at the moment of
                // the tap, which setType$Btn set during the last bind.
                orderFragemntHodel.item_orl_bottom_btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderID = allOrderAlls.get(position).getId();
                        String type = orderFragemntHodel.item_orl_bottom_btn_left.getText().toString();
                        //全部订单
                        if ("AllOrderFragemnt".equals(fragmenttype)) {
                            switch (type) {
                                case "取消订单":
                                    if (orderID != null) {
                                        AllOrderFragemnt.allOrderFragemnt.cancelOrder(orderID, position);
                                    }
                                    break;
                                case "联系客服":
                                    // Passes only the position, not the order id, to the fragment.
                                    AllOrderFragemnt.allOrderFragemnt.operPwo(position);
                                    break;
                                case "删除订单":
                                    if (orderID != null) {
                                        AllOrderFragemnt.allOrderFragemnt.deleteOrder(orderID, position);
                                    }
                                    break;
                                case "查看物流":
                                    // The logistics screen receives the id under "orderId", a
                                    // different key from the "orderid" used for the details
                                    // screen.
                                    Intent intent = new Intent(mContext, SentDetail.class);
                                    intent.putExtra("orderId", orderID);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }
                        //待付款
                        if ("WaitOrderFragemnt".equals(fragmenttype)) {
                            // On the awaiting-payment tab, only cancelling is handled; any other
                            // text on the left button does nothing.
                            switch (type) {
                                case "取消订单":
                                    if (orderID != null) {
                                        WaitOrderFragemnt.waitorderfragment.cancelOrder(orderID, position);
                                    }
                                    break;
                            }
                        }
                        //待收货
                        if ("WaitGoodsReceiptFragment".equals(fragmenttype)) {
                            // On the awaiting-receipt tab, the left button always opens logistics,
                            // whatever its text.
                            Intent intent = new Intent(mContext, SentDetail.class);
                            intent.putExtra("orderId", orderID);
                            mContext.startActivity(intent);
                        }
                        //已完成
                        if ("FinshOrderFragment".equals(fragmenttype)) {
                            // On the finished tab, the left button always deletes. Unlike the
                            // other tabs, orderID is passed without a null check.
                            FinshOrderFragment.finshOrderFragment.deleteOrder(orderID, position);
                        }
                    }
                });

                // Right-button taps follow the same tab-and-text dispatch. Text that matches no
                // case for the current tab does nothing.
                orderFragemntHodel.item_orl_bottom_btn_right.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderID = allOrderAlls.get(position).getId();
                        String type = orderFragemntHodel.item_orl_bottom_btn_right.getText().toString();

                        //全部订单
                        if ("AllOrderFragemnt".equals(fragmenttype)) {

                            switch (type) {
                                case "确认收货":
                                    if (orderID != null) {
                                        // Confirm, pay and cancel are only dispatched when the
                                        // order has an id.
                                        AllOrderFragemnt.allOrderFragemnt.confirmOrder(orderID, position);
                                    }

                                    break;
                                case "立即支付":
                                    if (orderID != null) {
                                        AllOrderFragemnt.allOrderFragemnt.jompActivity(orderID);
                                    }
                                    break;
                                case "再次购买":
                                    RegexUtils.showToast(mContext, "再次购买");
                                    break;
                            }
                        }
                        //待付款
                        if ("WaitOrderFragemnt".equals(fragmenttype)) {
                            switch (type) {
                                case "立即支付":
                                    if (orderID != null) {
                                        WaitOrderFragemnt.waitorderfragment.jompActivity(orderID);
                                    }
                                    break;
                            }
                        }
                        //待收货
                        if ("WaitGoodsReceiptFragment".equals(fragmenttype)) {
                            switch (type) {
                                case "确认收货":
                                    if (orderID != null) {
                                        WaitGoodsReceiptFragment.waitGoodsReceiptFragment.confirmOrder(orderID, position);
                                    }
                                    break;
                            }
                        }
                    }
                }));

            }
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero items while no list has been set, so binding never runs before
        // setAllOrderAlls.
        return allOrderAlls == null ? 0 : allOrderAlls.size();
    }


    /**
     * selectes[0] is always read, so calling this with no booleans throws
     * ArrayIndexOutOfBoundsException. With two or more, the right button gets btnRightTxt, is made
     * visible and is selected from selectes[1]. With exactly one, the right button is hidden and
     * btnRightTxt is ignored. Each status branch sets both buttons this way, which resets recycled
     * holders.
     */
    void setType$Btn(OrderFragemntHodel holder, String type, String btnLeftTxt, String btnRightTxt, boolean... selectes) {
        holder.item_orl_tv_order_type.setText(type);
        holder.item_orl_bottom_btn_left.setText(btnLeftTxt);
        holder.item_orl_bottom_btn_left.setSelected(selectes[0]);
        if (selectes.length > 1) {
            holder.item_orl_bottom_btn_right.setText(btnRightTxt);
            holder.item_orl_bottom_btn_right.setVisibility(View.VISIBLE);
            holder.item_orl_bottom_btn_right.setSelected(selectes[1]);
        } else {
            holder.item_orl_bottom_btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * 订单信息ViewHolder
     */
    static public class OrderFragemntHodel extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looks up every child view once, so binding only sets values. It also registers itself as
         * the click handler for the whole item view.
         */
        public OrderFragemntHodel(View convertView, OnItemClickListener listener, List<ALLOrderBean.ALLOrder> allOrderAlls) {
            super(convertView);
            this.convertView = convertView;
            this.item_orl_list_view = (NoScrollListView) convertView.findViewById(R.id.item_orl_list_view);
            this.item_orl_iv_store_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_orl_iv_store_avatar);
            this.item_orl_tv_store_name = (TextView) convertView.findViewById(R.id.item_orl_tv_store_name);
            this.item_orl_tv_orders_sum = (TextView) convertView.findViewById(R.id.item_orl_tv_orders_sum);
            this.item_orl_tv_order_type = (TextView) convertView.findViewById(R.id.item_orl_tv_order_type);
            this.item_orl_bottom_btn_left = (TextView) convertView.findViewById(R.id.item_orl_bottom_btn_left);
            this.item_orl_bottom_btn_right = (TextView) convertView.findViewById(R.id.item_orl_bottom_btn_right);
            //全部跳转
            this.orderdetails_item = (LinearLayout) convertView.findViewById(R.id.orderdetails_item);
            this.framlayout = (FrameLayout) convertView.findViewById(R.id.framlayout);
            convertView.setOnClickListener(this);
            this.listener = listener;
            this.allOrderAlls = allOrderAlls;
        }

        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending,
            // so the listener must accept -1.
            listener.onItemClick(view, getAdapterPosition());
        }

        private OnItemClickListener listener;
        private List<ALLOrderBean.ALLOrder> allOrderAlls;
        private View convertView;
        private NoScrollListView item_orl_list_view;
        private SimpleDraweeView item_orl_iv_store_avatar;
        private TextView item_orl_tv_store_name;
        private TextView item_orl_tv_orders_sum;
        private TextView item_orl_tv_order_type;
        private TextView item_orl_bottom_btn_left;
        private TextView item_orl_bottom_btn_right;
        private LinearLayout orderdetails_item;
        private FrameLayout framlayout;


    }


    /**
     * Implemented by the adapter's owner to learn which card was tapped and at what position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
