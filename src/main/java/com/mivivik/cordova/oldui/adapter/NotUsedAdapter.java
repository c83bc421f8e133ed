/*
 * Lists unused coupons in a RecyclerView, showing each coupon's price, name, description, validity
 * range and a near-expiry note. onCreateViewHolder registers the adapter itself as the click
 * listener of every row view. onBindViewHolder stores the row's position as that view's tag, and
 * onClick reads the tag back to call the listener set through setOnItemClickListener. The coupon
 * list comes from the two-argument constructor or setModel and has to be set before the
 * RecyclerView asks for the item count.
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

public class NotUsedAdapter extends RecyclerView.Adapter<NotUsedAdapter.ViewHodelr> implements View.OnClickListener {

    /**
     * Rows are read from this list by position; setModel replaces it without calling a notify
     * method.
     */
    private List<NotUsedBean.msg> model;
    private Context context;

    private RecViewOnClickeItem recviewonclickeItem;
    private OnClinkk recviewonclickeItemm;

    private OnItemClickListener mOnItemClickListener = null;

    public void setModel(List<NotUsedBean.msg> model) {
        this.model = model;
    }

    public NotUsedAdapter(Context context) {
        this.context = context;
    }

    public NotUsedAdapter(Context context, List<NotUsedBean.msg> model) {
        this.context = context;
        this.model = model;
    }


    @Override
    public NotUsedAdapter.ViewHodelr onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fragment_coupon_notuse_item, parent, false);

        // One listener instance serves every row; it learns which row was tapped only from the tag
        // that onBindViewHolder sets.
        view.setOnClickListener(this);//设置监听事件


        return new ViewHodelr(view);
    }


    @Override
    public void onBindViewHolder(NotUsedAdapter.ViewHodelr holder, final int position) {
        final NotUsedBean.msg data = model.get(position);
        holder.coupon_num.setText(data.getCouponPrice() + "");
        // The threshold text is cleared and the action button text is fixed on every bind,
        // whatever the coupon holds.
        holder.coupon_man_num.setText("");
        holder.coupon_name.setText(data.getCouponName() + "");
        holder.coupon_go.setText("立即使用");
        holder.coupon_name_context.setText(data.getCouponDescribe() + "");

        // Start and end dates are formatted as year.month.day and joined with a dash.
        holder.coupon_time.setText("有效期 "
                + DateUtils.format(new Date(data.getStartTime()), "yyyy.MM.dd")
                + "-"
                + DateUtils.format(new Date(data.getEndTime()), "yyyy.MM.dd")

        );
        long hour;
        // Despite its name, this holds whole days left, rounded down. E.g. 36 hours left
        // gives 1, and an end 12 hours past gives -1.
        hour = (long) Math.floor((data.getEndTime() - new Date().getTime()) / 1000d / 60 / 60 / 24);
        String validTxt = "";

        // Only 0 to 2 whole days left produce a note: 0 gives the expires-today text, and 1 or 2
        // give the day count. Expired coupons and those with 3 or more days left get an empty
        // note, which also clears a note left on a recycled row.
        if (hour >= 0 && hour < 3) {
            if (hour > 0) {
                validTxt = hour + "天后到期";
            } else {
                validTxt = "今天到期";
            }
        }

        holder.coupon_end.setText(validTxt);


        // onClick reads this tag, so it reports the position from the row's latest bind, e.g. a
        // row last bound at position 3 reports 3.
        holder.itemView.setTag(position);//为item设置tag
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public void setRecviewonclickeItem(RecViewOnClickeItem recviewonclickeItem) {
        this.recviewonclickeItem = recviewonclickeItem;
    }

    public void setOnClinkk(OnClinkk recviewonclickeItemm) {
        this.recviewonclickeItemm = recviewonclickeItemm;
    }

    public interface RecViewOnClickeItem {
        void ItemOnClicke(View view, int position);
    }

    public interface OnClinkk {
        void ItemOnClickeee(View view, int position);
    }


    @Override
    public void onClick(View v) {
        // Taps made before setOnItemClickListener is called are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Looks up the seven text views once per inflated row, so every later bind reuses them instead
     * of searching the view tree.
     */
    class ViewHodelr extends RecyclerView.ViewHolder {
        TextView coupon_num, coupon_man_num, coupon_name, coupon_go, coupon_name_context, coupon_time, coupon_end;

        public ViewHodelr(View itemView) {
            super(itemView);
            coupon_num = (TextView) itemView.findViewById(R.id.coupon_num);
            coupon_man_num = (TextView) itemView.findViewById(R.id.coupon_man_num);
            coupon_name = (TextView) itemView.findViewById(R.id.coupon_name);
            coupon_go = (TextView) itemView.findViewById(R.id.coupon_go);
            coupon_name_context = (TextView) itemView.findViewById(R.id.coupon_name_context);
            coupon_time = (TextView) itemView.findViewById(R.id.coupon_time);
            coupon_end = (TextView) itemView.findViewById(R.id.coupon_end);
        }
    }


}
