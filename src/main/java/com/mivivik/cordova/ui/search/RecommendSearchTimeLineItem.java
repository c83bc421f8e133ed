/*
 * Item delegate that renders a type-1 search group as one row. Each row is titled "时间轴" and holds
 * a nested ListView with one child per ContentBean of that group. A child shows a cover with
 * rounded corners, the title, the preface and the created date. Tapping a child opens
 * TimeLineDetailActivity with that child's id as an int contentId. The adapter and click listener
 * are rebuilt on every convert, so a recycled row always shows the group it is bound to.
 */
package com.mivivik.cordova.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.RecommendSearchEntity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class RecommendSearchTimeLineItem implements ItemViewDelegate<RecommendSearchEntity.MsgBean> {

    private Context context;
    private List<RecommendSearchEntity.MsgBean> list = new ArrayList<>();

    /**
     * Keeps a reference to the caller's list, not a copy. convert reads its children from
     * seachBean directly.
     */
    public RecommendSearchTimeLineItem(Context context, List<RecommendSearchEntity.MsgBean> seachList) {
        this.context = context;
        list = seachList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recommend_search_item;
    }

    @Override
    public boolean isForViewType(RecommendSearchEntity.MsgBean seachBean, int position) {
        // Only groups with contentType 1 reach this delegate; RecommendSearchArticleItem takes
        // type 2.
        return seachBean.getContentType() == 1;
    }

    @Override
    public void convert(final ViewHolder holder, RecommendSearchEntity.MsgBean seachBean, int position) {
        // A recycled row must be set back to visible, because an earlier bind may have hidden it
        // for an empty group.
        if (seachBean.getContent().isEmpty()) {
            holder.getView(R.id.root_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.root_view).setVisibility(View.VISIBLE);
        }
        final ListView listView = holder.getView(R.id.list_view);
        TextView title = holder.getView(R.id.title);
        title.setText("时间轴");

        // The child adapter is built over this group's own content list, so the rows follow
        // whatever that list holds.
        final QuickAdapter<RecommendSearchEntity.MsgBean.ContentBean> adapter1 = new QuickAdapter<RecommendSearchEntity.MsgBean.ContentBean>(context, R.layout.recommend_search_timeline_child_layout, seachBean.getContent()) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecommendSearchEntity.MsgBean.ContentBean item) {
                Glide.with(context).load(item.getCoverUrl()).transform(new GlideRoundTransform(context, 5))
                        .placeholder(R.drawable.kong_all_timelone)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.preface, item.getPreface());

                // createdTime goes through Long.valueOf before formatting. A value that is not a
                // number throws here, while the row is being drawn.
                String date = DateUtils.format(Long.valueOf(item.getCreatedTime()), "yyyy.MM.dd");
                helper.setText(R.id.date, date);
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id string goes through Integer.valueOf and is stored with putInt, so
                // TimeLineDetailActivity gets an int contentId. Ids outside the int range throw
                // NumberFormatException.
                bundle.putInt("contentId", Integer.valueOf(adapter1.getItem(position).getId()));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        listView.setAdapter(adapter1);
    }

}
