/*
 * Binds shipment tracking entries, each a detail text and a time, into the rows of a RecyclerView
 * drawn as a vertical timeline. Each row's VerticalLine and its view_xian divider are switched by
 * position. The first row gets dark text, a non-default circle and only the line below it. The
 * last row gets only the line above and hides view_xian, and every other row gets both lines. The
 * list reference is stored as passed, so rows show whatever that list holds at bind time.
 */
package com.mivivik.cordova.ui.activity.shop.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.logistics.bean.SentData;
import com.mivivik.cordova.ui.view.VerticalLine;

import java.util.List;

//订单查询适配器
public class SentInfoAdapter extends RecyclerView.Adapter<SentInfoAdapter.SentInfoViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<SentData.MsgBean.ShowapiResBodyBean.DataBean> list;

    /**
     * The inflater is created once here and reused for every row in onCreateViewHolder.
     */
    public SentInfoAdapter(Context context, List<SentData.MsgBean.ShowapiResBodyBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SentInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to it.
        View root = inflater.inflate(R.layout.item_sent_detail_list_layout, parent, false);
        return new SentInfoViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SentInfoViewHolder holder, int position) {
        SentData.MsgBean.ShowapiResBodyBean.DataBean bean = list.get(position);
        holder.tvDetail.setText(bean.getContext());
        holder.tvDate.setText(bean.getTime());
        // The first-row test runs before the last-row test, so a one-entry list draws its single
        // row as a first row, with the bottom line and view_xian still shown.
        if (position == 0) {//第一条
            holder.tvDetail.setTextColor(Color.parseColor("#2A2A2A"));

            holder.line.setCircleDef(false);
            holder.line.setTopLineAvaiable(false);
            holder.line.setBottomLineAvaiable(true);

            holder.view_xian.setVisibility(View.VISIBLE);
        } else if (position == list.size() - 1) {//底部一条
            holder.tvDetail.setTextColor(Color.parseColor("#BBBBBB"));
            holder.line.setCircleDef(true);
            holder.line.setBottomLineAvaiable(false);
            holder.line.setTopLineAvaiable(true);

            holder.view_xian.setVisibility(View.GONE);
        } else {
            holder.tvDetail.setTextColor(Color.parseColor("#BBBBBB"));
            holder.line.setBottomLineAvaiable(true);
            holder.line.setTopLineAvaiable(true);
            holder.line.setCircleDef(true);

            holder.view_xian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read it.
        return list == null ? 0 : list.size();
    }

    /**
     * Views are looked up once per holder. view_xian is private but still readable by the adapter
     * because the holder is an inner class.
     */
    public class SentInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDetail;
        public TextView tvDate;
        public VerticalLine line;
        private View view_xian;
        public SentInfoViewHolder(View itemView) {
            super(itemView);
            tvDetail = itemView.findViewById(R.id.item_sdll_tv_detail);
            tvDate = itemView.findViewById(R.id.item_sdll_tv_date);
            line = itemView.findViewById(R.id.item_sdll_line_view);
            view_xian = itemView.findViewById(R.id.view_xian);
        }
    }
}
