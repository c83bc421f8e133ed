package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.vlayout.MainViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * "Back to top" button, held in place by the ScrollFixLayoutHelper it is given. It starts hidden;
 * ShopFragment shows it once the list is scrolled near its end. A tap posts "scrollToTop", which
 * ShopFragment's onScrollToTop answers by scrolling the list to the top.
 */
public class ShopHomeScrollTopAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private View topView;
    private boolean isShowTop = false;

    public ShopHomeScrollTopAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_scroll_top_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        topView = holder.itemView;
        topView.setVisibility(isShowTop ? View.VISIBLE : View.GONE);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("scrollToTop");
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void showTopView() {
        isShowTop = true;
        // Before the first bind there is no view yet; the bind then applies the flag.
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTopView() {
        isShowTop = false;
        if (topView != null) {
            topView.setVisibility(View.GONE);
        }
    }
}
