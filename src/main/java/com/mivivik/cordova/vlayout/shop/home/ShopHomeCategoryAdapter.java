/*
 * Lays out the product category tiles on the shop home page as a white, padded vlayout grid. Each
 * tile loads a rounded image, and a tap records two TCAgent analytics events before opening
 * ShopCategoryActivity with the tapped category as a Parcelable extra. The list is held by
 * reference, and setList only swaps the reference, so the caller must notify the adapter
 * afterwards.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.shop.ShopCategoryActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeCategoryAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<ShopHomeEntity.MsgBean.ProdCategoryBean> list = new ArrayList<>();

    public ShopHomeCategoryAdapter(Context context, LayoutHelper layoutHelper, List<ShopHomeEntity.MsgBean.ProdCategoryBean> list) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.list = list;
    }

    public void setList(List<ShopHomeEntity.MsgBean.ProdCategoryBean> list) {
        this.list = list;
    }

    /**
     * Padding and gap are both 5 dp converted to pixels, for example 10 px at density 2.0. The
     * helper is cast to GridLayoutHelper, so a non-grid helper throws here.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int itemMargin = DensityUtils.dp2px(context, 5);
        ((GridLayoutHelper) layoutHelper).setBgColor(Color.WHITE);
        ((GridLayoutHelper) layoutHelper).setPadding(itemMargin, itemMargin, itemMargin, itemMargin);
        ((GridLayoutHelper) layoutHelper).setGap(itemMargin);
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        // The image gets corner rounding of 3, and the listener receives the ratio 5 / 2.0f = 2.5.
        // The float divisor matters because 5 / 2 in integer arithmetic would give 2.
        Glide.with(context).load(list.get(position).getFbImgUrl()).transform(new GlideRoundTransform(context, 3)).
                listener(new GlideImageRatioListener(imageView, 5 / 2.0f)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user id of 0 is reported as not logged in in both events below.
                int userId = (int) SharedPreUtils.get("userId", 0);

                Map mapb = new HashMap();
                mapb.put("来源", "商品分类");

                mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-2商品分类","" , mapb);
                Map mapfl = new HashMap();
                mapfl.put("页面", "I");
                mapfl.put("分类级别", "1");
                // This puts the category bean object itself into the map, not a name string.
                mapfl.put("分类名称", list.get(position));
                mapfl.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "3-2I页面分类","" , mapfl);
                Intent intent = new Intent(context, ShopCategoryActivity.class);
                // The bean is cast to Parcelable, so the category bean type must implement it, or
                // the cast throws when the tile is tapped.
                intent.putExtra("ProdCategory", (Parcelable) list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
