/*
 * Shows system messages as rows of a vlayout delegate list, each with a formatted time and its
 * text. onBindViewHolder reads the message type and target id. Type 0 hides the details hint and
 * clears the row's tap handler. Any other type shows the hint and installs a handler that opens a
 * special, an article, a product or a web page for types 1 to 4. The list is held by reference,
 * and neither setMessageOrderBeen nor addData notifies, so callers refresh the view after changing
 * it.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.MessageSystemBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageSystemAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The empty list created here is replaced by the constructor's argument before any row is
     * bound.
     */
    private List<MessageSystemBean.MsgBean> messageBeen = new ArrayList<>();

    public MessageSystemAdapter(Context context, LayoutHelper layoutHelper, List<MessageSystemBean.MsgBean> messageOrderBeen) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.messageBeen = messageOrderBeen;
    }

    public void setMessageOrderBeen(List<MessageSystemBean.MsgBean> messageOrderBeen) {
        this.messageBeen = messageOrderBeen;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_system_message_item, parent, false));
    }

    /**
     * Formats a millisecond timestamp to minute precision, in the device's default time zone and
     * locale, as year-month-day hours:minutes. A new formatter is built on each call, so callers
     * never share formatter state.
     */
    public static String ms2Date(long _ms) {
        Date date = new Date(_ms);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        TextView orderTime = (TextView) holder.itemView.findViewById(R.id.message_order_time);
        Long time = messageBeen.get(position).getCreatedTime();
        orderTime.setText(ms2Date(time) + "");

        TextView content = (TextView) holder.itemView.findViewById(R.id.message_order_content);
        content.setText(messageBeen.get(position).getContent());

        TextView xiangqing = (TextView) holder.itemView.findViewById(R.id.xiangqing);
        final int type = messageBeen.get(position).getType();
        final String gotoid = messageBeen.get(position).getGotoId();
        if (type == 0) {
            xiangqing.setVisibility(View.GONE);
            // recycled views must not keep a listener from an earlier item
            holder.itemView.findViewById(R.id.roow_view).setOnClickListener(null);
        } else {
            // Types above 4 also show the hint, but the tap handler's switch has no case for them,
            // so their taps do nothing.
            xiangqing.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.roow_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // gotoid is converted per target: an int special ID for type 1, a long content
                    // ID in a Bundle for type 2, and the raw string for the product id (3) and the
                    // URL (4). A non-numeric id for type 1 or 2 makes the parse throw
                    // NumberFormatException on tap.
                    switch (type) {
                        case 1:
                            Intent intent1 = new Intent(context, ShopSpecialDetailActivity.class);
                            intent1.putExtra("specialID", Integer.valueOf(gotoid));
                            context.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(context, ArticleDetailActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("contentId", Long.parseLong(gotoid));
                            intent2.putExtras(bundle2);
                            context.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, ShopDetailActivity.class);
                            intent3.putExtra("productid", gotoid);
                            context.startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(context, ShopWebActivity.class);
                            intent4.putExtra("url", gotoid);
                            context.startActivity(intent4);
                            break;
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return messageBeen.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Appends to the current list without calling a notify method; the caller refreshes the view
     * afterwards.
     */
    public void addData(List<MessageSystemBean.MsgBean> list) {
        this.messageBeen.addAll(list);
    }
}
