/*
 * Shows order-status messages as rows of a vlayout delegate list and lets the user open or delete
 * each one. onBindViewHolder fills a row from the message list and attaches two handlers: a tap
 * handler that routes by order status, and a long-press handler whose dialog calls delete. delete
 * posts the message id to the server. Only when the server answers with code 200 does it remove
 * the item, refresh every row and post an EventBus event. The list is held by reference, so the
 * caller's list, setMessageOrderBeen and addData all change the rows shown, and neither setter
 * calls a notify method.
 */
package com.mivivik.cordova.oldui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.bean.MessageOrderBean;
import com.mivivik.cordova.oldui.fragment.message.EventMessageBean;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOrderAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The empty list created here is replaced by the constructor's argument, so rows always come
     * from the list the caller passed in.
     */
    private List<MessageOrderBean.msg> messageOrderBeen = new ArrayList<>();

    public MessageOrderAdapter(Context context, LayoutHelper layoutHelper, List<MessageOrderBean.msg> messageOrderBeen) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.messageOrderBeen = messageOrderBeen;
    }

    /**
     * Swaps in a new list without calling any notify method, so the caller has to refresh the view
     * afterwards for the rows to change.
     */
    public void setMessageOrderBeen(List<MessageOrderBean.msg> messageOrderBeen) {
        this.messageOrderBeen = messageOrderBeen;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the order-message item layout without attaching it to the
        // parent, as RecyclerView expects for item views.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_fragment_message_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        TextView messageOrderTime = (TextView) holder.itemView.findViewById(R.id.message_order_time);
        ImageView messageOrderImage = (ImageView) holder.itemView.findViewById(R.id.message_order_image);
        TextView messageOrderType = (TextView) holder.itemView.findViewById(R.id.message_order_type);
        TextView messageOrderContent = (TextView) holder.itemView.findViewById(R.id.message_order_content);
        TextView messageOrderNum = (TextView) holder.itemView.findViewById(R.id.message_order_num);
        // Time and order number are shown as the server sent them, and the product image loads
        // through Glide with a placeholder shown until it arrives.
        messageOrderTime.setText(messageOrderBeen.get(position).getCreatedTime());
        messageOrderNum.setText(messageOrderBeen.get(position).getOrderId());
        Glide.with(context).load(messageOrderBeen.get(position).getImgUrl())
                .placeholder(R.drawable.kong_all_timelone).into(messageOrderImage);
        // Only statuses 20, 40, 41, 50 and 70 set the title and text. Any other status clears
        // both.
        int id = messageOrderBeen.get(position).getOrderStatus();
        switch (id) {
            case 70:
                messageOrderType.setText("退款成功");
                messageOrderContent.setText("退款会在2个工作日内原路返回到您的支付账户，希望您下次能在屏方买到心仪的商品。");
                break;
            case 20:
                messageOrderType.setText("下单成功");
                messageOrderContent.setText("屏方君会尽快帮您准备好商品并发货，请耐心等待。");
                break;
            case 40:
                messageOrderType.setText("商品已发货");
                messageOrderContent.setText("商品即将漂洋过海到您身边，还请耐心等待，点我查看物流，有问题请随时联系屏方君。");
                break;
            case 41:
                messageOrderType.setText("商品已发货");
                messageOrderContent.setText("商品即将漂洋过海到您身边，还请耐心等待，点我查看物流，有问题请随时联系屏方君。");
                break;
            case 50:
                messageOrderType.setText("商品已签收");
                messageOrderContent.setText("屏方君期待再次为您服务。");
                break;
            default:
                messageOrderType.setText("");
                messageOrderContent.setText("");
                break;
        }


        // Taps route by the status read at tap time. Statuses 20 and 70 open the order details
        // with the extra "orderid", while 40, 41 and 50 open the shipment detail with "orderId",
        // spelled with a capital I. Any other status ignores the tap.
        holder.itemView.findViewById(R.id.roow_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = messageOrderBeen.get(position).getOrderStatus();
                switch (id) {
                    case 70:

                        Intent intent = new Intent(context, OrderdetailsActivity.class);
                        // Appending "" turns the order id into a String extra whatever type
                        // getOrderId returns.
                        intent.putExtra("orderid", messageOrderBeen.get(position).getOrderId() + "");
                        context.startActivity(intent);
                        break;
                    case 20:
                        Intent intent4 = new Intent(context, OrderdetailsActivity.class);
                        intent4.putExtra("orderid", messageOrderBeen.get(position).getOrderId() + "");
                        context.startActivity(intent4);
                        break;
                    case 40:
                        Intent intent2 = new Intent(context, SentDetail.class);
                        intent2.putExtra("orderId", messageOrderBeen.get(position).getOrderId() + "");
                        context.startActivity(intent2);
                        break;
                    case 50:
                        Intent intent1 = new Intent(context, SentDetail.class);
                        intent1.putExtra("orderId", messageOrderBeen.get(position).getOrderId() + "");
                        context.startActivity(intent1);
                        break;
                    case 41:
                        Intent intent3 = new Intent(context, SentDetail.class);
                        intent3.putExtra("orderId", messageOrderBeen.get(position).getOrderId() + "");
                        context.startActivity(intent3);
                        break;


                }
            }
        });


        // A long press opens a centered, cancellable dialog built on the report layout. Returning
        // true consumes the press, so the tap listener above does not also fire.
        holder.itemView.findViewById(R.id.roow_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                @SuppressLint("ResourceType") final DialogPlus dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new ViewHolder(com.mivivik.cordova.R.layout.layout_view_report))
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setInAnimation(-1)
                        .setOutAnimation(-1)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .create();
                dialog.show();
                // The reply_comment button is relabeled as delete below; it runs delete for this
                // row, then closes the dialog, while report_sure becomes the cancel button and
                // only closes it.
                dialog.getHolderView().findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete(position);
                        dialog.dismiss();
                    }
                });
                dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Both button texts are overwritten after show, so the shared report layout reads
                // as delete and cancel for this dialog.
                TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.reply_comment);
                TextView reportSureTvtv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                reportSureTv.setText("删除");
                reportSureTvtv.setText("取消");
                return true;
            }
        });
    }

    /**
     * Asks the server to delete one message, sending its id as a one-element JSON array, e.g. id
     * 57 becomes "[57]", together with the stored token as a form parameter.
     */
    private void delete(final int position) {
        Gson gson = new Gson();
        ArrayList<Integer> list = new ArrayList<>();
        final MessageOrderBean.msg item = messageOrderBeen.get(position);
        list.add(item.getId());
        String ss = gson.toJson(list);
        PostRequest request = OkGo.post("http://api.shop.example//user/push/v1/delordermsg")
                .params("token", ((String) SharedPreUtils.get("Token", "")))
                .params("ids", ss);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                // code stays 0 when the body is not JSON or has no integer "code", so such replies
                // fall through to the failure toast and the list is left as it is.
                int code = 0;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code == 200) {
                    ToastUtils.showToast("删除成功");
                    // This removes the item captured when the request was sent. notifyDataSetChanged
                    // rebinds every row, so all captured positions are refreshed after the
                    // removal.
                    messageOrderBeen.remove(item);
                    notifyDataSetChanged();
                    // Posts an event on the default EventBus so any subscriber can react to the
                    // deletion.
                    EventBus.getDefault().post(new EventMessageBean(1, "", true));
                } else {
                    ToastUtils.showToast("删除失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP errors only show the failure toast; the list and rows stay
                // unchanged.
                super.onError(call, response, e);
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

        });
    }

    @Override
    public int getItemCount() {
        return messageOrderBeen.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the layout helper given at construction, which the DelegateAdapter uses to place
        // this adapter's rows.
        return layoutHelper;
    }

    /**
     * Appends in place to the current list, which may be the caller's own list, and does not
     * notify, so callers refresh the view themselves.
     */
    public void addData(List<MessageOrderBean.msg> list) {
        this.messageOrderBeen.addAll(list);
    }
}
