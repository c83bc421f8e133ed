/*
 * Binds search result documents as timeline rows. Each row shows a rounded cover image loaded with
 * Glide, the title, the preface text and the creation date formatted by DateUtils. It follows the
 * same construction and binding steps as the article adapter, differing in its layout, its
 * placeholder drawable, and the preface shown where the article rows show keywords.
 */
package com.mivivik.cordova.vlayout.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SearchContentEntity;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchContentTimelineAdapter extends DelegateAdapter.Adapter<MainViewHolder> {


    private Context context;
    /**
     * The constructor swaps this default for the caller's list itself, so the caller's later
     * changes show after a notify, and a null list fails in getItemCount.
     */
    private List<SearchContentEntity.MsgBean.DataBean.DocsBean> list = new ArrayList<>();
    private LayoutHelper layoutHelper;

    public SearchContentTimelineAdapter(Context context, LayoutHelper layoutHelper, List<SearchContentEntity.MsgBean.DataBean.DocsBean> list) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.list = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.search_content_timeline_layout, parent, false);
        MainViewHolder holder = new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img);
        // The placeholder shows until the cover finishes loading, and each rebind of a recycled
        // view starts a new load.
        Glide.with(context).load(this.list.get(position).getCoverUrl()).transform(new GlideRoundTransform(context, 5)).placeholder(R.drawable.kong_art).into(imageView);
        TextView title = (TextView)holder.itemView.findViewById(R.id.title);
        title.setText(this.list.get(position).getTitle());
        TextView preface = (TextView)holder.itemView.findViewById(R.id.preface);
        // The preface appears in full with no truncation here; any limit comes from the layout's
        // TextView settings.
        preface.setText(this.list.get(position).getPreface());

        //格式化时间
        String date = DateUtils.format(Long.valueOf(this.list.get(position).getCreatedTime()), "yyyy.MM.dd");
        TextView dateView = (TextView)holder.itemView.findViewById(R.id.date);
        dateView.setText(date);

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
