/*
 * Item delegate that renders a type-2 search group as one row. Each row is titled "文章" and holds a
 * nested ListView with one child per ContentBean. A child shows a cover with rounded corners, the
 * title, at most three keywords and the created date. Tapping a child opens ArticleDetailActivity
 * with that child's id as a long contentId. A new QuickAdapter and click listener are set on every
 * convert, because recycled rows otherwise keep the previous group's children.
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
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class RecommendSearchArticleItem implements ItemViewDelegate<RecommendSearchEntity.MsgBean> {

    private Context context;
    private List<RecommendSearchEntity.MsgBean> list = new ArrayList<>();

    /**
     * The clear() empties the field's initial ArrayList, not the caller's list. The field then
     * aliases seachList, so later changes to that list show up here.
     */
    public RecommendSearchArticleItem(Context context, List<RecommendSearchEntity.MsgBean> seachList) {
        this.context = context;
        list.clear();
        list = seachList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recommend_search_item;
    }

    @Override
    public boolean isForViewType(RecommendSearchEntity.MsgBean seachBean, int position) {
        // Only groups with contentType 2 reach this delegate; RecommendSearchTimeLineItem takes
        // type 1.
        return seachBean.getContentType() == 2;
    }

    @Override
    public void convert(final ViewHolder holder, RecommendSearchEntity.MsgBean seachBean, int position) {
        // A group with empty content collapses its whole row, and a non-empty one sets it visible
        // again, because the view may be recycled from a hidden row.
        if (seachBean.getContent().isEmpty()) {
            holder.getView(R.id.root_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.root_view).setVisibility(View.VISIBLE);
        }
        final ListView listView = holder.getView(R.id.list_view);
        TextView title = holder.getView(R.id.title);
        title.setText("文章");

        // Children come from list.get(position) rather than seachBean. This matches only while
        // list is the same list the outer adapter indexes, as RecommendSearchActivity arranges by
        // passing totalList.
        final QuickAdapter<RecommendSearchEntity.MsgBean.ContentBean> adapter1 = new QuickAdapter<RecommendSearchEntity.MsgBean.ContentBean>(context, R.layout.recommend_search_article_child_layout, list.get(position).getContent()) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecommendSearchEntity.MsgBean.ContentBean item) {
                Glide.with(context).load(item.getCoverUrl()).transform(new GlideRoundTransform(context, 5))
                        .placeholder(R.drawable.kong_all_timelone)
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.title, item.getTitle());

                //处理keywords,避免显示太多
                List<String> keywords = new ArrayList<>();
                // Keeps the first three keywords. For example, [a,b,c,d] gives [a,b,c], while a
                // list of three or fewer is used whole.
                if (item.getKeyword().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        keywords.add(item.getKeyword().get(i));
                    }
                } else {
                    keywords.addAll(item.getKeyword());
                }
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < keywords.size(); i++) {
                    s.append(keywords.get(i) + "  ");
                }
                // Each keyword is followed by two spaces, so the last two characters are trimmed.
                // For example, [a,b] builds "a  b  " and shows "a  b"; no keywords leaves "".
                String substring = s.length() >= 2 ? s.substring(0, s.toString().length() - 2) : s.toString();
                helper.setText(R.id.keyWords, substring);

                String date = DateUtils.format(Long.valueOf(item.getCreatedTime()), "yyyy.MM.dd");
                helper.setText(R.id.date, date);
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // Here position is the index within this group's children. Its string id is parsed
                // to a long, and a non-numeric id throws NumberFormatException.
                bundle.putLong("contentId", Long.parseLong((adapter1.getItem(position).getId())));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        listView.setAdapter(adapter1);
    }

}
