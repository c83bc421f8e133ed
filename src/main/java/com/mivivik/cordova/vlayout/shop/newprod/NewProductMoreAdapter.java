/*
 * Feeds a vlayout grid of product cards, one per MsgBean, each showing image, title, brand, price,
 * optional promo labels and a sold-out badge. The list is held by reference, and setList and
 * addData change it without notifying RecyclerView, so callers must call a notify method
 * afterwards. Tapping a card logs a TalkingData event and opens ShopDetailActivity with the
 * product id. The last constructor argument chooses which event is logged.
 */
package com.mivivik.cordova.vlayout.shop.newprod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.NewProductMoreEntity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductMoreAdapter extends DelegateAdapter.Adapter<MainViewHolder> {


    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Holds the very list object the caller passed in, so rows appended by addData also appear in
     * the caller's list.
     */
    private List<NewProductMoreEntity.MsgBean> list = new ArrayList<>();
    /**
     * Read in the card's click listener: 1 and 2 each log a different analytics event before
     * opening the detail screen, and any other value makes taps do nothing.
     */
    private int is;

    public NewProductMoreAdapter(Context context, LayoutHelper layoutHelper, List<NewProductMoreEntity.MsgBean> list, int is) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.list = list;
        this.is = is;

    }

    /**
     * Swaps the reference only; without a following notifyDataSetChanged the item count and the
     * bound views go out of step.
     */
    public void setList(List<NewProductMoreEntity.MsgBean> list) {
        this.list = list;
    }

    /**
     * The cast requires the constructor to have been given a GridLayoutHelper, otherwise it throws
     * ClassCastException. Auto-expand is switched off before DelegateAdapter uses the helper.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((GridLayoutHelper) layoutHelper).setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_category_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        Glide.with(context).load(list.get(position).getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(list.get(position).getMovieName());
        TextView source = holder.itemView.findViewById(R.id.source);
        source.setText(list.get(position).getBrandName());
        TextView price_line = holder.itemView.findViewById(R.id.price_line);
        // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing. It
        // runs on every bind because holders are recycled.
        price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        TextView price_name = holder.itemView.findViewById(R.id.price_name);
        // Promo labels appear only for items with at least one promo id, and each label only when
        // its own text is non-null. getPromoIds must not return null. Every branch sets visibility
        // explicitly, so a recycled holder never keeps a label from an earlier item.
        if (list.get(position).getPromoIds().size() > 0) {
            if (list.get(position).getPriceLabel() == null) {
                price_line.setVisibility(View.GONE);
            } else {
                price_line.setVisibility(View.VISIBLE);
                price_line.setText(list.get(position).getPriceLabel());
            }
            if (list.get(position).getPromoTag() == null) {
                price_name.setVisibility(View.GONE);
            } else {
                price_name.setVisibility(View.VISIBLE);
                price_name.setText(list.get(position).getPromoTag());
            }
        } else {
            price_line.setVisibility(View.GONE);
            price_name.setVisibility(View.GONE);

        }
        TextView price = holder.itemView.findViewById(R.id.price);
        // The price type is written directly before the price value, with no separator.
        price.setText(list.get(position).getPriceType() + list.get(position).getPriceValue());
        View rootView = holder.itemView.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored userId must be an Integer for this cast. 0, the default when nothing
                // is stored, is reported as the not-logged-in label.
                int userId = (int) SharedPreUtils.get("userId", 0);
                if (is == 1) {
                    // The two branches differ only in the source label and the event name sent to
                    // TCAgent.onEvent. Both then start ShopDetailActivity with the item id as the
                    // "productid" extra.
                    Map mapb = new HashMap();
                    mapb.put("来源", "本周同款点击");
                    mapb.put("商品ID", list.get(position).getId());
                    mapb.put("userId", (userId == 0 ? "未登录" : String.valueOf(userId)));
                    TCAgent.onEvent(context, "2-11点击本周同款", "", mapb);
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("productid", list.get(position).getId());
                    context.startActivity(intent);
                }
                if (is == 2) {
                    Map mapbb = new HashMap();
                    mapbb.put("来源", "本周精选点击");
                    mapbb.put("商品ID", list.get(position).getId());
                    mapbb.put("userId", (userId == 0 ? "未登录" : String.valueOf(userId)));
                    TCAgent.onEvent(context, "2-10点击本周精选", "", mapbb);
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("productid", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        ImageView shouqing = holder.itemView.findViewById(R.id.shouqing);
        // Only a stock size of exactly 0 shows the sold-out image. Any other value hides it, which
        // also resets recycled holders.
        if (list.get(position).getStockSize() == 0
        ) {
            shouqing.setVisibility(View.VISIBLE);
            shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
        } else {
            shouqing.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends in place, so it throws if the held list cannot be modified. It does not notify
     * RecyclerView.
     */
    public void addData(List<NewProductMoreEntity.MsgBean> newData) {
        list.addAll(newData);
    }
}
