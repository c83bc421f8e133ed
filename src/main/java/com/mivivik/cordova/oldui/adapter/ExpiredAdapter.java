/*
 * Lists expired coupons in a RecyclerView, binding one NotUsedBean.msg per row to its price, name,
 * description and validity range, with the threshold text left empty. The list must be supplied
 * through setModel before the RecyclerView asks for the item count, because getItemCount reads
 * model.size().
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.NotUsedBean;
import com.mivivik.cordova.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 优惠卷-过期
 */

public class ExpiredAdapter extends RecyclerView.Adapter<ExpiredAdapter.ViewHodelr> {
    private Context context;
    private List<NotUsedBean.msg> model;

    public ExpiredAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and does not notify, so a list replaced after the adapter is shown
     * appears once the caller notifies the adapter.
     */
    public void setModel(List<NotUsedBean.msg> model) {
        this.model = model;
    }

    @Override
    public ViewHodelr onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the parent's layout
        // parameters while leaving RecyclerView to add the view.
        return new ViewHodelr(LayoutInflater.from(context).inflate(R.layout.layout_fragment_coupon_expired_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHodelr holder, int position) {
        NotUsedBean.msg data=model.get(position);
        // The threshold field is always cleared, so a recycled row never shows old text there.
        holder.coupon_man_num.setText("");
        holder.coupon_num.setText(""+data.getCouponPrice());
        holder.coupon_name.setText(""+data.getCouponName());
        holder.coupon_name_context.setText(""+data.getCouponDescribe());
        // Start and end times are treated as epoch milliseconds and joined as "有效期 start-end",
        // each formatted with the pattern yyyy.MM.dd.
        holder.coupon_time.setText("有效期 "+ DateUtils.format(new Date(data.getStartTime()), "yyyy.MM.dd")+
                "-"+DateUtils.format(new Date(data.getEndTime()), "yyyy.MM.dd"));
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    class ViewHodelr extends RecyclerView.ViewHolder{
        TextView coupon_num;//价格
        TextView coupon_man_num;//满减
        TextView coupon_name;//名字
        TextView coupon_name_context;//介绍
        TextView coupon_time;//截止时间
        public ViewHodelr(View itemView) {
            super(itemView);
            coupon_num=(TextView)itemView.findViewById(R.id.coupon_num);
            coupon_man_num=(TextView)itemView.findViewById(R.id.coupon_man_num);
            coupon_name=(TextView)itemView.findViewById(R.id.coupon_name);
            coupon_name_context=(TextView)itemView.findViewById(R.id.coupon_name_context);
            coupon_time=(TextView)itemView.findViewById(R.id.coupon_time);
        }
    }
}
