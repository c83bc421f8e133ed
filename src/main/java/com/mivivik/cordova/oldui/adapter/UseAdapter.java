/*
 * Binds a list of coupon records to RecyclerView rows, one coupon item layout per record. The
 * owner builds the adapter with a Context and hands it the list through setModel. RecyclerView
 * then asks for the count and creates holders that look up the five text fields once. It binds
 * each row by filling those fields from the record at that position.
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

public class UseAdapter extends RecyclerView.Adapter<UseAdapter.ViewHodelr>{
    private Context context;
    private List<NotUsedBean.msg> model;
    public UseAdapter(Context context){
        this.context=context;
    }
    /**
     * Only stores the reference and does not notify the adapter. It must run before RecyclerView
     * first asks for the count, because model starts out null.
     */
    public  void setModel(List<NotUsedBean.msg> model){
            this.model=model;
    }
    @Override
    public UseAdapter.ViewHodelr onCreateViewHolder(ViewGroup parent, int viewType) {
        UseAdapter.ViewHodelr hodelr=new UseAdapter.ViewHodelr( LayoutInflater.from(context).inflate(R.layout.layout_fragment_coupon_use_item,parent,false));

        return hodelr;
    }

    @Override
    public void onBindViewHolder(UseAdapter.ViewHodelr holder, int position) {

        NotUsedBean.msg data=model.get(position);
        // This field is cleared on every bind, so a recycled row never keeps text from an earlier
        // record.
        holder.coupon_man_num.setText("");
        holder.coupon_num.setText(data.getCouponPrice()+"");
        holder.coupon_name.setText(data.getCouponName()+"");
        holder.coupon_name_context.setText(data.getCouponDescribe()+"");
        // Start and end times are read as epoch milliseconds and shown after a fixed label as a
        // yyyy.MM.dd-yyyy.MM.dd range.
        holder.coupon_time.setText("有效期 "+ DateUtils.format(new Date(data.getStartTime()), "yyyy.MM.dd")+"-"+DateUtils.format(new Date(data.getEndTime()), "yyyy.MM.dd"));

    }

    @Override
    public int getItemCount() {
        return model.size();
    }
    class ViewHodelr extends RecyclerView.ViewHolder {
        TextView coupon_num;
        TextView coupon_man_num;
        TextView coupon_name;
        TextView coupon_name_context;
        TextView coupon_time;
        public ViewHodelr(View itemView) {
            super(itemView);
            coupon_num = (TextView)itemView.findViewById(R.id.coupon_num);
            coupon_man_num= (TextView)itemView.findViewById(R.id.coupon_man_num);
            coupon_name= (TextView)itemView.findViewById(R.id.coupon_name);
            coupon_name_context= (TextView)itemView.findViewById(R.id.coupon_name_context);
            coupon_time= (TextView)itemView.findViewById(R.id.coupon_time);
        }
    }
}
