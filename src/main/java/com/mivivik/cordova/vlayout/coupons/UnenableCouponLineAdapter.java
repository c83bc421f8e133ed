/*
 * vlayout section with exactly one row, inflated from unenable_coupon_line with no data bound. Its
 * placement comes from the LayoutHelper the caller passes.
 */
package com.mivivik.cordova.vlayout.coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.vlayout.MainViewHolder;

/**
 * The title line between the usable coupons and the coupons this order can't use.
 */
public class UnenableCouponLineAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;

    public UnenableCouponLineAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the caller decides how this section is
        // laid out.
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.unenable_coupon_line, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row.
        return 1;
    }
}
