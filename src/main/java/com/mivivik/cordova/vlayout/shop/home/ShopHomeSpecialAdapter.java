/*
 * Renders a vertical run of special-sale sections, each an outer row with a cover image above a
 * horizontal RecyclerView of that section's products. Both the constructor and addSingleData
 * append an empty ShopRowsBean to any section holding four or more rows. convert recognises that
 * trailing placeholder by its position and draws it as a "more" tile showing the section's product
 * total instead of a product. Tapping the cover fires three analytics events and opens
 * ShopSpecialDetailActivity, tapping the more tile opens that screen without events, and tapping a
 * product opens ShopDetailActivity. The inner RecyclerViews of all holders share one recycled view
 * pool.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeSpecialAdapter extends DelegateAdapter.Adapter<ShopHomeSpecialAdapter.MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private List<ShopHomeEntity.MsgBean.ProdSpecialClassBean> list;
    private InnerRecycledViewPool recycledViewPool;
    /**
     * Read once when the adapter is created and reused by every cover click. A value of 0 is
     * logged as the not-logged-in label.
     */
    private int userId = (int) SharedPreUtils.get("userId", 0);

    public ShopHomeSpecialAdapter(Context context, LinearLayoutHelper linearLayoutHelper, List<ShopHomeEntity.MsgBean.ProdSpecialClassBean> list) {
        layoutHelper = linearLayoutHelper;
        this.list = list;
        this.context = context;
        recycledViewPool = new InnerRecycledViewPool();
        // The placeholder is added to each section's own row list, so it becomes part of the
        // caller's data. For example, a section with 4 rows now holds 5 and the fifth is drawn as
        // the more tile, while a section with 3 rows is left as is.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getShopRows().size() >= 4) {
                list.get(i).getShopRows().add(new ShopHomeEntity.MsgBean.ProdSpecialClassBean.ShopRowsBean());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_special_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {
        // Each bind builds a new inner adapter over the row list of the section at this position,
        // placeholder included.
        BaseQuickAdapter adapter = new BaseQuickAdapter<ShopHomeEntity.MsgBean.ProdSpecialClassBean.ShopRowsBean, BaseViewHolder>(R.layout.shop_home_cheap_item, list.get(position).getShopRows()) {

            @Override
            protected void convert(BaseViewHolder helper, final ShopHomeEntity.MsgBean.ProdSpecialClassBean.ShopRowsBean item) {
                View view = helper.getView(R.id.root_view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Same width rule as the single-product tiles: screen width divided by 3.5,
                // truncated to whole pixels.
                layoutParams.width = (int) (dm.widthPixels / 3.5);
                view.setLayoutParams(layoutParams);
                // Recognises the placeholder. With 4 real rows the list has size 5, so adapter
                // position 4 (size - 1) gets the more tile. A section holding 3 rows fails the
                // size test, and every one of its tiles shows a product.
                if (list.get(position).getShopRows().size() >= 4 && (list.get(position).getShopRows().size() - 1) == helper.getAdapterPosition()) {
                    // Both layouts' visibility is set on every bind, because tile views come from
                    // the shared pool and may last have shown the other kind.
                    helper.setVisible(R.id.item_layout, false);
                    helper.setVisible(R.id.more_layout, true);
                    helper.setText(R.id.more_count_tv, list.get(position).getProdTotal() + "");
                    // Each branch sets its own click listener, so a reused tile never keeps the
                    // action of what it showed before.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                            intent.putExtra("specialID", list.get(position).getId());
                            context.startActivity(intent);

                        }
                    });
                } else {
                    helper.setVisible(R.id.item_layout, true);
                    helper.setVisible(R.id.more_layout, false);
                    helper.setText(R.id.price, item.getPriceType() + item.getPriceValue());
                    TextView price_line = helper.getView(R.id.price_line);
                    price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView price_name = helper.getView(R.id.price_name);
                    // Same promo rule as the single-product tiles: the label and tag show only
                    // with at least one promo id and non-empty text.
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
                    // specialType 1 titles tiles by brand name; any other value uses the movie
                    // name.
                    if (list.get(position).getSpecialType() != 1) {
                        helper.setText(R.id.title, item.getMovieName());
                    } else {
                        helper.setText(R.id.title, item.getBrandName());
                    }
                    ImageView imageView = helper.getView(R.id.img_view);
                    // High priority asks Glide to serve these tile images ahead of normal-priority
                    // requests.
                    Glide.with(context).load(item.getImgUrl()).priority(Priority.HIGH).placeholder(R.drawable.kong_all_timelone).into(imageView);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopDetailActivity.class);
                            intent.putExtra("productid", item.getId());
                            context.startActivity(intent);
                        }
                    });
                    ImageView shouqing = helper.getView(R.id.shouqing);
                    // Only a stock size of exactly 0 shows the sold-out overlay; it is hidden
                    // otherwise so reused tiles don't keep it.
                    if (item.getStockSize() == 0) {
                        shouqing.setVisibility(View.VISIBLE);
                        shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
                    } else {
                        shouqing.setVisibility(View.GONE);
                    }
                }
            }
        };
        holder.recyclerView.setAdapter(adapter);
        // The cover is reloaded and its listener reset on every bind, so a reused holder shows
        // only this position's section.
        Glide.with(context).load(list.get(position).getOutCoverUrl()).listener(new GlideImageRatioListener(holder.imageView, 2.0f)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap records three separate analytics events keyed to this section's id, then
                // opens the detail screen with the id under specialID.
                Map<String, Object> mapb = new HashMap<String, Object>();
                mapb.put("来源", "专场推荐");
                mapb.put("专场ID", list.get(position).getId() + "");
                mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-9专场推荐", "", mapb);
                Map<String, Object> mapz = new HashMap<String, Object>();
                mapz.put("页面", "shopIt");
                mapz.put("来源", "专题");
                mapz.put("商品ID", list.get(position).getId() + "");
                mapz.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-4shopIt页面专题商品", "", mapz);
                Map<String, Object> mapzt = new HashMap<String, Object>();
                mapzt.put("页面", "shopIt");
                mapzt.put("来源", "封面图");
                mapzt.put("专题ID", list.get(position).getId());
                mapzt.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "6-1shopIt页面专题推荐", "", mapzt);
                Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                intent.putExtra("specialID", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One outer row per section, so sections appended by addSingleData add rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type, distinct from the 1 returned by ShopHomeSingleAdapter.
        return 2;
    }

    /**
     * Holds the cover image and the inner RecyclerView. Layout manager, shared pool and prefetch
     * count are set once here, and the inner adapter is replaced on each bind.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ImageView imageView;

        public MainViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.cheap_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRecycledViewPool(recycledViewPool);
            linearLayoutManager.setInitialPrefetchItemCount(5);
            recyclerView.setAdapter(null);
            imageView = itemView.findViewById(R.id.img_view);
        }
    }

    /**
     * Applies the constructor's four-row placeholder rule before appending, so sections loaded
     * later also end in a more tile. No change notification is sent here, so the caller must
     * trigger a refresh for the new rows to appear.
     */
    public void addSingleData(List<ShopHomeEntity.MsgBean.ProdSpecialClassBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getShopRows().size() >= 4) {
                data.get(i).getShopRows().add(new ShopHomeEntity.MsgBean.ProdSpecialClassBean.ShopRowsBean());
            }
        }
        list.addAll(data);
    }

}
