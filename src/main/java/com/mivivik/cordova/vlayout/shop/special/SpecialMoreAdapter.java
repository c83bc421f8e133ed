/*
 * Binds one past-special card per row: the outer cover image and the creation date as month/day.
 * Tapping a card opens ShopSpecialDetailActivity for that special's id. The rows list is the
 * caller's own, so rows the caller appends show up after a notify.
 */
package com.mivivik.cordova.vlayout.shop.special;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SpecialMoreEntity;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpecialMoreAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private List<SpecialMoreEntity.MsgBean.RowsBean> list = new ArrayList<>();

    public SpecialMoreAdapter(Context context, LayoutHelper layoutHelper, List<SpecialMoreEntity.MsgBean.RowsBean> list) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.list = list;
    }

    /**
     * The cast requires a LinearLayoutHelper. The gray_line colour fills the section background,
     * which shows through divider gaps such as the 10dp one the activity passes.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((LinearLayoutHelper) layoutHelper).setBgColor(context.getResources().getColor(R.color.gray_line));
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.special_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        Glide.with(context).load(list.get(position).getOutCoverUrl()).placeholder(R.drawable.kong_art)
                .listener(new GlideImageRatioListener(imageView, 2f)).into(imageView);

        TextView date = holder.itemView.findViewById(R.id.date);

        // createdTime is read as epoch milliseconds and formatted in the device's default time
        // zone. Only a two-digit month and day are kept, so the year is dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        Date datess = new Date(list.get(position).getCreatedTime());
        String dateStr = formatter.format(datess);
        date.setText(dateStr);
        View viewById = holder.itemView.findViewById(R.id.root_view);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                // The item is looked up at tap time, using the position captured at this bind.
                intent.putExtra("specialID", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Follows the shared list's current size.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
