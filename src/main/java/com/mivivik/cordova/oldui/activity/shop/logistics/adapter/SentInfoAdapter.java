/*
 * Adapts a list of tracking steps to rows that pair the step text and its time with a vertical
 * timeline marker. The list is held by reference, so its owner can add items and then call
 * notifyDataSetChanged. Each bind picks a style by position. The first row is styled as the
 * current status, the last as the far end of the timeline, and all others as middle rows.
 */
package com.mivivik.cordova.oldui.activity.shop.logistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.logistics.bean.SentData;
import com.mivivik.cordova.oldui.view.VerticalLine;

import java.util.List;

public class SentInfoAdapter extends RecyclerView.Adapter<SentInfoAdapter.SentInfoViewHolder> {
    private LayoutInflater inflater;
    private List<SentData.MsgBean.ShowapiResBodyBean.DataBean> list;
    private Context context;

    public SentInfoAdapter(Context context, List<SentData.MsgBean.ShowapiResBodyBean.DataBean> list) {

        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SentInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sent_detail_list_layout, parent, false);
        return new SentInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SentInfoViewHolder holder, int position) {
        SentData.MsgBean.ShowapiResBodyBean.DataBean bean = list.get(position);
        holder.tvDetail.setText(bean.getContext());
        holder.tvDate.setText(bean.getTime());
        // Every branch sets the text color, circle mode, both lines and view_xian, because a
        // recycled holder keeps whatever its last bind set.
        if (position == 0) {//第一个表示当前状态信息
            holder.tvDetail.setTextColor(Color.parseColor("#2A2A2A"));
            holder.line.setCircleDef(false);
            holder.line.setTopLineAvaiable(false);
            holder.line.setBottomLineAvaiable(true);
            holder.view_xian.setVisibility(View.VISIBLE);
        } else if (position == list.size() - 1) {//表示最后一个状态信息
            holder.tvDetail.setTextColor(Color.parseColor("#BBBBBB"));
            holder.line.setCircleDef(true);
            holder.line.setBottomLineAvaiable(false);
            holder.line.setTopLineAvaiable(true);
            holder.view_xian.setVisibility(View.GONE);
        } else {//其他状态
            holder.tvDetail.setTextColor(Color.parseColor("#BBBBBB"));
            holder.line.setBottomLineAvaiable(true);
            holder.line.setTopLineAvaiable(true);
            holder.line.setCircleDef(true);
            holder.view_xian.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class SentInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDetail;
        public TextView tvDate;
        public VerticalLine line;
        private View view_xian;

        public SentInfoViewHolder(View itemView) {
            super(itemView);
            tvDetail = (TextView) itemView.findViewById(R.id.item_sdll_tv_detail);
            tvDate = (TextView) itemView.findViewById(R.id.item_sdll_tv_date);
            line = (VerticalLine) itemView.findViewById(R.id.item_sdll_line_view);
            // view_xian is kept as a plain View without a cast, since only its visibility changes.
            view_xian = itemView.findViewById(R.id.view_xian);
        }
    }
}
