/*
 * Renders a single "don't use coupon" row for a vlayout DelegateAdapter. Tapping the row flips its
 * checkbox and reports the new checked state to the UseCouponListener passed to the constructor.
 */
package com.mivivik.cordova.vlayout.coupons;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.vlayout.MainViewHolder;

public class DontUseCouponsAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private UseCouponListener useCouponListener;

    public DontUseCouponsAdapter(Context context, LayoutHelper layoutHelper, UseCouponListener listener) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.useCouponListener = listener;
    }

    /**
     * The cast requires the constructor to receive a LinearLayoutHelper. The row is given a white
     * background.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((LinearLayoutHelper) layoutHelper).setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.dont_use_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The click handler is attached again on every bind.
        holder.itemView.findViewById(R.id.not_use_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is looked up inside the clicked view, so no_use_coupon must be a
                // descendant of not_use_coupon.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.no_use_coupon);
                boolean isChecked = true;
                // Inverts the current state: a checked box becomes unchecked and reports false, an
                // unchecked one reports true.
                if (checkBox.isChecked()) {
                    isChecked = false;
                }
                checkBox.setChecked(isChecked);
                useCouponListener.useCouponListener(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one row.
        return 1;
    }

    public interface UseCouponListener {
        void useCouponListener(boolean state);
    }
}
