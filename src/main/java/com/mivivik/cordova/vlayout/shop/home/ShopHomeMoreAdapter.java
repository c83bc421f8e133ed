/*
 * Supplies one clickable row for the shop home screen, whose label is the string given at
 * construction. Tapping the row logs two analytics events through MobclickAgent and then opens a
 * listing activity. The label string also picks the destination: one exact literal opens
 * NewProductMoreActivity and any other value opens SpecialMoreActivity. The first event's map
 * changes its second value to match the branch. Both events carry the user id that is read when
 * the adapter is created.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.shop.NewProductMoreActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;
import com.mivivik.cordova.vlayout.shop.special.SpecialMoreActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShopHomeMoreAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private String moreStr;
    /**
     * Read once at construction with 0 passed as the default. The cast assumes the stored value is
     * an Integer, and clicks keep reporting this value even if the stored one changes later.
     */
    public int userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);

    public ShopHomeMoreAdapter(Context context, LayoutHelper layoutHelper, String str) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.moreStr = str;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_home_more_layout, parent, false);
        MainViewHolder holder = new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        TextView imageView = (TextView) holder.itemView.findViewById(R.id.more_label);
        imageView.setText(this.moreStr);

        View root_view = holder.itemView.findViewById(R.id.root_view);
        // moreStr must not be null, since equals is called on it. The match is exact, so any other
        // text, including a reworded or padded label, takes the else branch.
        if (this.moreStr.equals("查看更多新品")) {
            // A listener is set on every bind, replacing the one left on a recycled view.
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap();
                    map.put("页面", "ShopIt");
                    map.put("来源", "新品推荐");
                    map.put("userId", Integer.valueOf(userId).toString());
                    // This event is sent before navigation, so it is logged even if starting the
                    // activity fails.
                    MobclickAgent.onEvent(context, "39", map);

                    HashMap<String, String> mapp = new HashMap();
                    mapp.put("userId", Integer.valueOf(userId).toString());
                    // The second event carries only the user id and is sent on every tap from
                    // either branch.
                    MobclickAgent.onEvent(context, "23", mapp);

                    // The Intent carries no extras, so the opened activity learns nothing about
                    // the row or user.
                    Intent intent = new Intent(context, NewProductMoreActivity.class);
                    context.startActivity(intent);
                }
            });

        } else {
            // Covers every label except the one literal above, so this branch is the fallback
            // destination.
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap();
                    map.put("页面", "ShopIt");
                    map.put("来源", "专场推荐");
                    map.put("userId", Integer.valueOf(userId).toString());
                    // Same three keys as in the other branch, with only the second value
                    // differing.
                    MobclickAgent.onEvent(context, "39", map);

                    HashMap<String, String> mapp = new HashMap();
                    mapp.put("userId", Integer.valueOf(userId).toString());
                    MobclickAgent.onEvent(context, "23", mapp);

                    Intent intent = new Intent(context, SpecialMoreActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the label is.
        return 1;
    }
}
