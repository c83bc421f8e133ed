/*
 * Lists selectable coupons in a vlayout section with 10dp dividers. Binding fills in price, name,
 * description, validity and a near-expiry label. It also checks the row's checkbox only when the
 * row's position equals cuIndex. A click on a row stores its position in cuIndex and passes it to
 * ChooseCouponListener. The adapter never refreshes itself, so the caller must notify it after a
 * choice, setModels or setCuIndex for the checkboxes to redraw.
 */
package com.mivivik.cordova.vlayout.coupons;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.ProdCouponsBean;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionalCouponsAdapter extends DelegateAdapter.Adapter<OptionalCouponsAdapter.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The second constructor and setModels replace this list with the caller's raw List without
     * copying it.
     */
    private List<ProdCouponsBean.Coupons> models = new ArrayList<>();
    private ChooseCouponListener chooseCouponListener;
    /**
     * -1 means nothing is selected, because no bound position equals -1.
     */
    private int cuIndex = -1;

    public OptionalCouponsAdapter(Context context, LayoutHelper layoutHelper, ChooseCouponListener chooseCouponListener) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.chooseCouponListener = chooseCouponListener;
    }

    public OptionalCouponsAdapter(Context context, List models, LayoutHelper layoutHelper, ChooseCouponListener chooseCouponListener) {
        this.context = context;
        this.models = models;
        this.layoutHelper = layoutHelper;
        this.chooseCouponListener = chooseCouponListener;
    }

    public void setModels(List models) {
        this.models = models;
    }

    /**
     * Lets the caller preselect a row. It takes effect at the next bind.
     */
    public void setCuIndex(int cuIndex) {
        this.cuIndex = cuIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The 10dp gap is converted to pixels. The cast requires a LinearLayoutHelper.
        int dividerHeight = DensityUtils.dp2px(context, 10);
        ((LinearLayoutHelper) layoutHelper).setDividerHeight(dividerHeight);
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.valid_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            // The handler is recreated on each bind and captures that bind's position.
            holder.itemView.findViewById(R.id.coupon_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cuIndex = position;
                    chooseCouponListener.chooseCoupon(position);
                }
            });
            ProdCouponsBean.Coupons coupons = models.get(position);
            holder.coupon_num.setText("¥" + coupons.getCouponPrice());
            holder.coupon_name.setText(coupons.getCouponName());
            holder.coupon_name_context.setText(coupons.getCouponDescribe());
            holder.coupon_time.setText("有效期 " + DateUtils.format(new Date(coupons.getStartTime()), "yyyy.MM.dd") + "-" + DateUtils.format(new Date(coupons.getEndTime()), "yyyy.MM.dd"));
            // Setting the box from cuIndex on every bind keeps recycled rows from keeping an old
            // check.
            holder.opt_coupon.setChecked(position == cuIndex);
            String day = "";
            // Same rule as the non-selectable list. Truncation maps 2.5 days to 2 ("2天后到期").
            // Anything from just under a day past the end up to one day left maps to 0 ("今天到期").
            // Other values leave the label blank.
            long remainingDays = (coupons.getEndTime() - new Date().getTime()) / (24 * 60 * 60 * 1000);
            if (remainingDays >= 0 && remainingDays < 3) {
                if (remainingDays > 0) {
                    day = remainingDays + "天后到期";
                } else {
                    day = "今天到期";
                }
            }
            holder.coupon_end.setText(day);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was last assigned.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox opt_coupon;
        TextView coupon_num, coupon_name, coupon_name_context, coupon_time, coupon_end;

        public ViewHolder(View itemView) {
            super(itemView);
            opt_coupon = (CheckBox) itemView.findViewById(R.id.opt_coupon);
            coupon_num = (TextView) itemView.findViewById(R.id.coupon_num);
            coupon_name = (TextView) itemView.findViewById(R.id.coupon_name);
            coupon_name_context = (TextView) itemView.findViewById(R.id.coupon_name_context);
            coupon_time = (TextView) itemView.findViewById(R.id.coupon_time);
            coupon_end = (TextView) itemView.findViewById(R.id.coupon_end);
        }
    }

    public interface ChooseCouponListener {
        void chooseCoupon(int position);
    }
}
