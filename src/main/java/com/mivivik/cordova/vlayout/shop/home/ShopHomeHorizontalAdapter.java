/*
 * Shows a horizontally scrolling strip of discounted products as one cell inside a vlayout
 * DelegateAdapter. The outer adapter reports a single item, and its view holder hosts a horizontal
 * RecyclerView that uses the adapter's shared InnerRecycledViewPool. Each bind installs a fresh
 * BaseQuickAdapter over the product list given to the constructor. That inner adapter's convert
 * sizes each card to a fraction of the screen width and fills in price, title, promo labels, the
 * sold-out image and the picture. It also wires a click that sends two TCAgent events and then
 * opens ShopDetailActivity with the product id.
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

public class ShopHomeHorizontalAdapter extends DelegateAdapter.Adapter<ShopHomeHorizontalAdapter.MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Created once per outer adapter and given to every MainViewHolder's RecyclerView, so inner
     * item views can be reused across holders.
     */
    private InnerRecycledViewPool recycledViewPool;
    //数据列表
    private List<ShopHomeEntity.MsgBean.ProdCheapBean> list = new ArrayList<>();

    public ShopHomeHorizontalAdapter(Context context, LayoutHelper layoutHelper,List<ShopHomeEntity.MsgBean.ProdCheapBean> cheapBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Keeps the caller's list reference instead of the empty ArrayList above, so later changes
        // the caller makes to that list show up at the next bind.
        this.list=cheapBeanList;
        recycledViewPool = new InnerRecycledViewPool();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_cheap_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
         // A new inner adapter is built on every bind, capturing the list field and context, and
         // it replaces whatever adapter the holder's RecyclerView had.
         BaseQuickAdapter<ShopHomeEntity.MsgBean.ProdCheapBean, BaseViewHolder> baseQuickAdapter=new BaseQuickAdapter<ShopHomeEntity.MsgBean.ProdCheapBean, BaseViewHolder>(R.layout.shop_home_cheap_item,list) {
            @Override
            protected void convert(BaseViewHolder helper, final ShopHomeEntity.MsgBean.ProdCheapBean item) {
                //设置横向宽度
                View view = helper.getView(R.id.root_view);
                //根据RecyclerView里的子item的布局参数
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                //取得当前手机设备的分辨率参数，可以换成dp/px等
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                //将子item的显示宽度设为屏幕宽度的1/3.5
                layoutParams.width = (int) (dm.widthPixels / 3.5);
                //别忘了把布局参数设置回去
                view.setLayoutParams(layoutParams);

                // The two values are joined with no separator, getPriceType first.
                helper.setText(R.id.price, item.getPriceType()+item.getPriceValue());
                helper.setText(R.id.title, item.getMovieName());

                ImageView imageView=(ImageView) helper.getView(R.id.img_view);
                ImageView shouqing=(ImageView)helper.getView(R.id.shouqing);

                //原价
                TextView priceLine=(TextView)helper.getView(R.id.price_line);
                // Assigning the flags replaces the paint's existing flags with strike-through plus
                // anti-aliasing, so this label always draws crossed out.
                priceLine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                //优惠活动
                TextView price_name=(TextView)helper.getView(R.id.price_name);
                // Either label can appear only when the product has at least one promo id, and
                // even then each is hidden when its text is null or empty; with no promo ids both
                // are hidden.
                if(item.getPromoIds().size()>0) {
                    if (item.getPriceLabel() != null && !item.getPriceLabel().equals("")) {
                        priceLine.setVisibility(View.VISIBLE);
                        priceLine.setText(item.getPriceLabel());
                    } else {
                        priceLine.setVisibility(View.GONE);
                    }
                    if (item.getPromoTag() != null && !item.getPromoTag().equals("")) {
                        price_name.setVisibility(View.VISIBLE);
                        price_name.setText(item.getPromoTag());
                    } else {
                        price_name.setVisibility(View.GONE);
                    }
                }else{
                    priceLine.setVisibility(View.GONE);
                    price_name.setVisibility(View.GONE);
                }
                //是否售完
                if (item.getStockSize()==0){
                     shouqing.setVisibility(View.VISIBLE);
                     shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
                }else
                {
                    shouqing.setVisibility(View.GONE);
                }
                // The placeholder drawable is shown until Glide finishes loading the image URL.
                Glide.with(context).load(item.getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //内容点击TD上报
                        int userId = (Integer) SharedPreUtils.get("userId", 0);
                        Map mapb = new HashMap();
                        mapb.put("来源", "本周精选商品点击");
                        mapb.put("商品ID", item.getId());
                        mapb.put("userId",userId==0?"未登录":String.valueOf(userId));
                        TCAgent.onEvent(context, "2-4本周精选商品点击", "", mapb);


                        //内容点击TD上报
                        Map mapc = new HashMap();
                        mapc.put("页面", "shopIt");
                        mapc.put("来源", "超值精选");
                        mapc.put("商品ID", item.getId());
                        mapc.put("userId",userId==0?"未登录":String.valueOf(userId));
                        TCAgent.onEvent(context, "5-3shopIt页面超值精选商品", "", mapc);


                        // The detail screen receives only the product id, under the key productid.
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid", item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        };

        holder.recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one outer item: the whole product list lives inside this cell's inner
        // RecyclerView, so an empty list still yields one cell with no cards.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Non-static, because its constructor needs the outer adapter's context and recycledViewPool.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public MainViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.cheap_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Lets this nested horizontal list prefetch up to five inner items while the outer
            // list scrolls it into view.
            linearLayoutManager.setInitialPrefetchItemCount(5);
            // Starts with no adapter; onBindViewHolder attaches one.
            recyclerView.setAdapter(null);
        }
    }
}
