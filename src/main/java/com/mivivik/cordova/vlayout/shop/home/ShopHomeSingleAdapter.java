/*
 * Supplies one vlayout section row that holds a horizontal RecyclerView of single products, with
 * one tile per list entry. The DelegateAdapter takes the helper passed in, inflates one holder
 * whose constructor wires the inner RecyclerView to a horizontal LinearLayoutManager and the
 * shared pool, and each bind attaches a new BaseQuickAdapter that renders every entry. Tapping a
 * tile logs an analytics event and opens ShopDetailActivity with that product's id.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeSingleAdapter extends DelegateAdapter.Adapter<ShopHomeSingleAdapter.MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private List<ShopHomeEntity.MsgBean.ProdSinggleBean> list = new ArrayList<>();
    /**
     * Handed to each holder's inner RecyclerView, so all of them draw tile views from one cache
     * for the life of this adapter.
     */
    private InnerRecycledViewPool recycledViewPool;

    public ShopHomeSingleAdapter(Context context, LayoutHelper layoutHelper, List<ShopHomeEntity.MsgBean.ProdSinggleBean> list) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Keeps the caller's list object itself, so changes the caller makes to that list appear
        // on the next bind.
        this.list = list;
        recycledViewPool = new InnerRecycledViewPool();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ShopHomeSingleAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopHomeSingleAdapter.MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_danping_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopHomeSingleAdapter.MainViewHolder holder, int position) { // 数据设置

        // A new inner adapter over the whole list is built on every bind, so the single outer row
        // reflects the list's current contents.
        BaseQuickAdapter adapter = new BaseQuickAdapter<ShopHomeEntity.MsgBean.ProdSinggleBean, BaseViewHolder>(R.layout.shop_home_danping_item, list) {

            @Override
            protected void convert(BaseViewHolder helper, final ShopHomeEntity.MsgBean.ProdSinggleBean item) {
                View view = helper.getView(R.id.root_view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Tile width is a fixed share of screen width: on a 1080 px screen, 1080 / 3.5 =
                // 308.57, truncated to 308 px, so three tiles and half of a fourth fit across.
                layoutParams.width = (int) (dm.widthPixels / 3.5);
                view.setLayoutParams(layoutParams);
                helper.setText(R.id.price, item.getPriceType() + item.getPriceValue());
                helper.setText(R.id.title, item.getMovieName());
                ImageView imageView = helper.getView(R.id.img_view);
                ImageView shouqing = helper.getView(R.id.shouqing);
                TextView price_line = helper.getView(R.id.price_line);
                // Sets strike-through plus anti-aliasing, replacing any other paint flags the
                // label had.
                price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView price_name = helper.getView(R.id.price_name);
                // The struck label and the promo tag appear only when the product has at least one
                // promo id and the matching string is non-empty. With no promo ids, both are
                // hidden whatever their text.
                if (item.getPromoIds().size() > 0) {
                    if (item.getPriceLabel() == null || item.getPriceLabel().equals("")) {
                        price_line.setVisibility(View.GONE);
                    } else {
                        price_line.setVisibility(View.VISIBLE);
                        price_line.setText(item.getPriceLabel());
                    }
                    if (item.getPromoTag() == null || item.getPromoTag().equals("")) {
                        price_name.setVisibility(View.GONE);
                    } else {
                        price_name.setVisibility(View.VISIBLE);
                        price_name.setText(item.getPromoTag());
                    }
                } else {
                    price_line.setVisibility(View.GONE);
                    price_name.setVisibility(View.GONE);
                }
                // Only a stock size of exactly 0 shows the sold-out overlay. Every tile sets this
                // visibility, because a recycled view may still carry the overlay from an earlier
                // product.
                if (item.getStockSize() == 0) {
                    shouqing.setVisibility(View.VISIBLE);
                    shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
                } else {
                    shouqing.setVisibility(View.GONE);
                }
                Glide.with(context).load(item.getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored user id is read at click time. A value of 0 means no login
                        // and is logged as the not-logged-in label instead of a number.
                        int userId = (int) SharedPreUtils.get("userId", 0);
                        Map<String, Object> mapb = new HashMap<String, Object>();
                        mapb.put("来源", "本周同款商品点击");
                        mapb.put("商品ID", item.getId());
                        mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                        TCAgent.onEvent(context, "2-5本周同款商品点击", "", mapb);
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid",item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        };
        holder.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The whole product list lives inside one outer item, so this section always contributes
        // exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type, distinct from the 2 returned by ShopHomeSpecialAdapter.
        return 1;
    }

    /**
     * Its layout manager and pool are set once here, while the inner adapter is replaced on each
     * bind.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public MainViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.cheap_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Lets the horizontal manager prefetch up to five tiles when the nested list comes
            // into view.
            linearLayoutManager.setInitialPrefetchItemCount(5);
            recyclerView.setAdapter(null);
        }
    }

}
