/*
 * Renders one recycler item holding six new-product image tiles and a countdown panel for a
 * promotion, as a single block inside a vlayout DelegateAdapter. Binding sizes the tiles to the
 * screen width, loads their images with Glide and wires each tile to log two analytics events and
 * open the product detail screen. The countdown state is held in adapter fields: binding and view
 * attachment compute the seconds until the promotion starts, and a Handler-posted runnable
 * decrements that value once a second and writes hours, minutes and seconds into three text views.
 * Detaching the view removes the pending runnable, so ticks only run while the item is on screen.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Always reports exactly one item, so the view fields below refer to the single holder that is
 * bound.
 */
public class ShopHomeNewProductAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    /**
     * Tiles read entries 0 to 5 by fixed index, so the order of this list decides which product
     * lands in which tile.
     */
    private List<ShopHomeEntity.MsgBean.ProdNewBean> list=new ArrayList<>();
    private Context context;
    /**
     * Holds the promotion's start time, end time and product id. When null, the countdown panel is
     * hidden and no ticks are scheduled from binding.
     */
    private ShopHomeEntity.MsgBean.PromoCountdownBean pro;
    private LayoutHelper layoutHelper;

    /**
     * The helper passed here must be a LinearLayoutHelper, because onCreateLayoutHelper casts it
     * to that type to set its background.
     */
    public ShopHomeNewProductAdapter(Context context, List<ShopHomeEntity.MsgBean.ProdNewBean> list, LayoutHelper layoutHelper,ShopHomeEntity.MsgBean.PromoCountdownBean pro) {
        this.context = context;
        this.list = list;
        this.pro=pro;
        this.layoutHelper=layoutHelper;
    }

    /**
     * Returns the injected helper after painting its background opaque white. Any other helper
     * type fails the cast with a ClassCastException.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((LinearLayoutHelper) layoutHelper).setBgColor(0xFFFFFFFF);//背景颜色
        return layoutHelper;
    }

    /**
     * Inflates the six-tile layout and hooks attach and detach, so the countdown stops while the
     * item is off screen and catches up when it returns.
     */
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_new_layout, parent, false));
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Clearing any pending tick first keeps repeated attaches from stacking several
                // runnables that would each decrement time_cha.
                handler.removeCallbacks(runnable);
                if (pro != null && pro.getPromoStartTime() != null) {
                    // Recomputing from the wall clock makes up for the seconds missed while
                    // detached, rather than resuming from the stale value. If pro or its start
                    // time is null, time_cha keeps whatever value it last had.
                    time_cha = pro.getPromoStartTime() / 1000 - System.currentTimeMillis() / 1000;
                }
                if (time_cha > 0) {
                    handler.postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Without this removal the runnable would keep reposting itself and writing into
                // text views that are no longer on screen.
                handler.removeCallbacks(runnable);
            }
        });
        return holder;
    }
    /**
     * These view fields are reassigned on every bind, and the runnable reads the tvtime fields, so
     * they always point at the most recently bound holder.
     */
    private ImageView itemLayout1,itemLayout2,itemLayout3,itemLayout4,itemLayout5,itemLayout6;
    private ImageView img1,img2,img3,img4,img5,img6;
    private TextView source1,source2,source3,source4,source5,source6;
    private TextView title1,title2,title3,title4,title5,title6;
    private TextView price1,price2,price3,price4,price5,price6;
    private TextView category1,category2,category3,category4,category5,category6;
    private ImageView shop_prodgrid_item_shouqing1,shop_prodgrid_item_shouqing2,shop_prodgrid_item_shouqing3,
            shop_prodgrid_item_shouqing4,shop_prodgrid_item_shouqing5,shop_prodgrid_item_shouqing6;
    //定义的全局变量
    private long time_cha;
    /**
     * now_time and end_time are whole epoch seconds, and their difference is stored in time_cha as
     * the seconds left before the promotion starts. For example, a start of 1000090000 ms and a
     * current time of 1000000000 ms give 1000090 − 1000000 = 90.
     */
    private long now_time;
    private long end_time;
    private long end_end_time;
    private TextView tvtime1,tvtime2,tvtime3;
    private FrameLayout daojishi;
    /**
     * Looks up the views, sizes and fills the tiles, attaches click handlers, then starts or
     * refreshes the countdown, in that order.
     */
    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        itemLayout1 = (ImageView)holder.itemView.findViewById(R.id.item_layout1);
        itemLayout2 = (ImageView)holder.itemView.findViewById(R.id.item_layout2);
        itemLayout3 = (ImageView)holder.itemView.findViewById(R.id.item_layout3);
        itemLayout4 = (ImageView)holder.itemView.findViewById(R.id.item_layout4);
        itemLayout5 = (ImageView)holder.itemView.findViewById(R.id.item_layout5);
        itemLayout6 = (ImageView)holder.itemView.findViewById(R.id.item_layout6);

        // The first tile takes half the window width. For example, a 1080-pixel window gives w =
        // 540.
        int w=DeviceUtils.getWindowWidth(context)/2;
        ViewGroup.LayoutParams linearParams1 =itemLayout1.getLayoutParams();
        linearParams1.width=w;
        itemLayout1.setLayoutParams(linearParams1);

        ViewGroup.LayoutParams linearParams2 =itemLayout2.getLayoutParams();
        linearParams2.width=w;
        itemLayout2.setLayoutParams(linearParams2);
        // Tiles 2 and 3 both receive this params object, so each gets width w.
        itemLayout3.setLayoutParams(linearParams2);

        // The bottom row splits the width in three, so a 1080-pixel window gives 360 per tile.
        // Tiles 4, 5 and 6 share one params object.
        int w1=DeviceUtils.getWindowWidth(context)/3;
        ViewGroup.LayoutParams linearParams3 =itemLayout4.getLayoutParams();
        linearParams3.width=w1;
        itemLayout4.setLayoutParams(linearParams3);
        itemLayout5.setLayoutParams(linearParams3);
        itemLayout6.setLayoutParams(linearParams3);

        // Indexes 0 through 5 are read here and in the click handlers, so the tiles are shown
        // only when the list holds at least six entries.
        if (list!=null&&list.size()>=6){
            itemLayout1.setVisibility(View.VISIBLE);
            itemLayout2.setVisibility(View.VISIBLE);
            itemLayout3.setVisibility(View.VISIBLE);
            itemLayout4.setVisibility(View.VISIBLE);
            itemLayout5.setVisibility(View.VISIBLE);
            itemLayout6.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(0).getImgUrl()).listener(new GlideImageRatioListener(itemLayout1, 1f)).into(itemLayout1);
            Glide.with(context).load(list.get(1).getImgUrl()).listener(new GlideImageRatioListener(itemLayout2, 2f)).into(itemLayout2);
            Glide.with(context).load(list.get(2).getImgUrl()).listener(new GlideImageRatioListener(itemLayout3, 2f)).into(itemLayout3);
            Glide.with(context).load(list.get(3).getImgUrl()).listener(new GlideImageRatioListener(itemLayout4,0f)).into(itemLayout4);
            Glide.with(context).load(list.get(4).getImgUrl()).listener(new GlideImageRatioListener(itemLayout5,0f)).into(itemLayout5);
            Glide.with(context).load(list.get(5).getImgUrl()).listener(new GlideImageRatioListener(itemLayout6,0f)).into(itemLayout6);
        }else {
            itemLayout1.setVisibility(View.GONE);
            itemLayout2.setVisibility(View.GONE);
            itemLayout3.setVisibility(View.GONE);
            itemLayout4.setVisibility(View.GONE);
            itemLayout5.setVisibility(View.GONE);
            itemLayout6.setVisibility(View.GONE);
        }
        //itemview的点击事件
        itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userId of 0, the default when none is saved, is logged as the
                // not-logged-in label instead of a number. The same product id is sent in two
                // events with different key sets.
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第一个id", list.get(0).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第一个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(0).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第一个", "", map1);

                // The detail screen gets the product id under the extra key "productid". The other
                // five handlers follow this same pattern with list indexes 1 to 5.
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(0).getId());
                context.startActivity(intent);
            }
        });
        itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第二个id", list.get(1).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第二个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(1).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第二个", "", map1);


                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(1).getId());
                context.startActivity(intent);
            }
        });
        itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第三个id", list.get(2).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第三个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(2).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第三个", "", map1);


                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(2).getId());
                context.startActivity(intent);
            }
        });
        itemLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第四个id", list.get(3).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第四个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(3).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第四个", "", map1);


                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(3).getId());
                context.startActivity(intent);
            }
        });
        itemLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第五个id", list.get(4).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第五个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(4).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第五个", "", map1);

                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(4).getId());
                context.startActivity(intent);
            }
        });
        // The last tile uses index 5, which is safe only because the tiles are shown only when the
        // list holds six or more entries.
        itemLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = (int) SharedPreUtils.get("userId", 0);
                Map map = new HashMap();
                map.put("来源", "新品推荐商品点击");
                map.put("新品推荐商品点击第六个id", list.get(5).getId());
                map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-3新品推荐商品点击第六个", "", map);

                Map map1 = new HashMap();
                map1.put("页面", "shopInt");
                map1.put("来源", "新品推荐");
                map1.put("商品id", list.get(5).getId());
                map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-2新品推荐商品点击第六个", "", map1);

                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(5).getId());
                context.startActivity(intent);
            }
        });


        //设置倒计时
        if (pro!=null){
            // Any exception while reading the end time is swallowed, so end_end_time keeps its
            // earlier value.
            try {
                end_end_time = pro.getPromoEndTime() / 1000;
            }catch (Exception e){}
            tvtime1 = (TextView) holder.itemView.findViewById(R.id.tvtime1);
            tvtime2 = (TextView) holder.itemView.findViewById(R.id.tvtime2);
            tvtime3 = (TextView) holder.itemView.findViewById(R.id.tvtime3);
            daojishi = (FrameLayout) holder.itemView.findViewById(R.id.daojishi);
            // The countdown frame is shown only when the promotion names a product id.
            if (pro.getProdId()==null){
                daojishi.setVisibility(View.GONE);
            }else {
                daojishi.setVisibility(View.VISIBLE);
            }

            // When the start time is null, time_cha is not recomputed and the value from an
            // earlier bind or attach stays in effect.
            if (pro.getPromoStartTime()!=null){
                now_time = System.currentTimeMillis() / 1000;
                end_time = pro.getPromoStartTime() / 1000;
                time_cha = end_time - now_time;
            }
            // Only a positive remainder schedules the first tick, one second from now. A start
            // time already in the past schedules nothing.
            if (time_cha>0){
                // avoid stacking several countdowns when the item is bound again
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
            // If the last tick already left the display at zero, the three boxes show the
            // characters 抢, 购 and 中 in place of the zeros.
            if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {
                tvtime1.setText("抢");
                tvtime2.setText("购");
                tvtime3.setText("中");
            }
        }else {
            // With no promotion the frame is hidden, and tvtime1 to tvtime3 are never looked up in
            // this branch.
            daojishi = (FrameLayout) holder.itemView.findViewById(R.id.daojishi);
            daojishi.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the adapter, so the
     * runnable runs on that thread and can touch the views.
     */
    Handler handler = new Handler();

    /**
     * Runs once per second while time_cha is positive. Each run lowers the count, redraws it and
     * then either reposts itself or switches to the final label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens before drawing, so the first tick after a 90-second remainder
            // shows 89.
            time_cha--;
            String showtime = formatLongToTimeStr(time_cha);
            // Splits on the full-width colon that formatLongToTimeStr places between fields,
            // giving three parts for hours, minutes and seconds.
            String[] split = showtime.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    // Single-digit parts get a leading zero, so "1", "2" and "5" display as 01, 02
                    // and 05.
                    if (split[0].length() < 2) {
                        tvtime1.setText("0"+split[0]);
                    } else {
                        tvtime1.setText(split[0]);
                    }
                }
                if (i == 1) {
                    if (split[1].length() < 2) {
                        tvtime2.setText("0"+split[1]);
                    } else {
                        tvtime2.setText(split[1]);
                    }
                }
                if (i == 2) {
                    if (split[2].length() < 2) {
                        tvtime3.setText("0"+split[2]);
                    } else {
                        tvtime3.setText(split[2]);
                    }
                }
            }
            // Reposting is what keeps the loop alive, and stopping at zero means the last drawn
            // value is 00, 00, 00.
            if (time_cha > 0) {
                handler.postDelayed(runnable, 1000);
            } else {
                // When time_cha goes from 1 to 0, the parts are "0", "0" and "0", padded to 00.
                // That matches this check, and the boxes switch to the three label characters.
                if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {
                    tvtime1.setText("抢");
                    tvtime2.setText("购");
                    tvtime3.setText("中");
                }
            }

        }
    };


    /**
     * Breaks a count of seconds into hours, minutes and seconds joined by full-width colons. Hours
     * are not wrapped at 24, so 90000 seconds gives "25：0：0".
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The value is narrowed to int before dividing. Minutes are split out only at 60 or more,
        // and hours only at 60 minutes or more.
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // For example, 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes,
        // producing "1：2：5" with no zero padding. The runnable adds the padding.
        String strtime =  hour + "：" + minute + "：" + second;
        return strtime;
    }
}
