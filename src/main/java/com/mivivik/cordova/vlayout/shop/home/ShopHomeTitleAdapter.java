/*
 * Shows a one-row section header with a title, an optional divider line and an "all" link. The
 * header text decides the link. The two weekly section titles get a visible link that logs an
 * analytics event and opens HorizontalActivity or SingleActivity, and every other title gets an
 * invisible one.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.shop.HorizontalActivity;
import com.mivivik.cordova.ui.shop.SingleActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ShopHomeTitleAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private String title;
    private String engTitle;
    private Boolean isShowLine;
    /**
     * Refreshed from stored preferences on each bind and read when a link is clicked. A value of 0
     * is logged as the not-logged-in label.
     */
    private int userId;

    public ShopHomeTitleAdapter(Context context, LayoutHelper layoutHelper, String title, String engTitle, boolean isShowLine) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.title = title;
        this.engTitle = engTitle;
        this.isShowLine = isShowLine;
    }

    /**
     * Variant without an English title, so engTitle stays null.
     */
    public ShopHomeTitleAdapter(Context context, LayoutHelper layoutHelper, String title, boolean isShowLine) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.title = title;
        this.isShowLine = isShowLine;
    }


    /**
     * Casts the helper to LinearLayoutHelper, so the constructor must receive one or this throws
     * ClassCastException. Each call sets a 10 dp top margin.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((LinearLayoutHelper)layoutHelper).setMarginTop(DensityUtils.dp2px(context,10));
        return layoutHelper;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_title_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        userId = (int) SharedPreUtils.get("userId",0);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(this.title);
        View line = holder.itemView.findViewById(R.id.line);
        if (!isShowLine){
            line.setVisibility(View.GONE);
        }
        LinearLayout all = (LinearLayout) holder.itemView.findViewById(R.id.all);
        // Matching uses the displayed text with surrounding spaces trimmed, so a padded title
        // still selects its link.
        String name = title.getText().toString().trim();
        if (name.equals("本周精选")) {
            all.setVisibility(View.VISIBLE);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a fresh event map with the section name and the userId
                    // from the latest bind.
                    Map<String, String> mapb = new HashMap<>();
                    mapb.put("来源", "本周精选");
                    mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                    TCAgent.onEvent(context, "2-10本周精选", "", mapb);
                    Intent intent = new Intent(context, HorizontalActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (name.equals("本周同款")) {
            all.setVisibility(View.VISIBLE);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> mapb = new HashMap<>();
                    mapb.put("来源", "本周同款");
                    mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                    TCAgent.onEvent(context, "2-11本周同款", "", mapb);
                    Intent intent = new Intent(context, SingleActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            all.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A header is always a single row.
        return 1;
    }

}
