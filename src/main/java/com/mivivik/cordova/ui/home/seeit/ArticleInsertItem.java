/*
 * Renders a promotion row holding a horizontal strip of articles, claiming rows whose item type is
 * 2. convert builds a fresh SeeHomeInsertRecyclerAdapter over the bean's main-content list and
 * registers this delegate as its click listener. A tap on a strip card comes back through
 * onItemClick, which opens the article detail screen for that card's id. The "more" icon opens the
 * all-articles screen for the bean's article class number.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.common.entity.HomeEntity;
import com.mivivik.cordova.ui.article.AllArticleActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 *  首页 ping文章推广item
 */
public class ArticleInsertItem implements ItemViewDelegate<HomeArticleBean> ,SeeHomeInsertRecyclerAdapter.OnItemClickListener{
    private Context context;
    public ArticleInsertItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_article_insert_item;
    }

    @Override
    public boolean isForViewType(HomeArticleBean item, int position) {
        if (item.getItemType() == 2){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Each bind creates a new layout manager and adapter, so the nested strip always reflects the
     * bean currently bound to this row.
     */
    @Override
    public void convert(ViewHolder holder, final HomeArticleBean homeArticleBean, int position) {
        RecyclerView insertRecycler = (RecyclerView) holder.getView(R.id.home_insert_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        insertRecycler.setLayoutManager(linearLayoutManager);
        SeeHomeInsertRecyclerAdapter seeHomeInsertRecyclerAdapter = new SeeHomeInsertRecyclerAdapter(context,homeArticleBean.getMainContent());
        insertRecycler.setAdapter(seeHomeInsertRecyclerAdapter);
        seeHomeInsertRecyclerAdapter.setOnItemClickListener(this);
        TextView textView = (TextView) holder.getView(R.id.class_title);
        // Concatenating with "" means a null module name is shown as the text "null" instead of
        // passing null to setText.
        textView.setText(homeArticleBean.getModuleName()+"");
        ImageView more = (ImageView) holder.getView(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllArticleActivity.class);
                Bundle bundle = new Bundle();
                // The class number is sent as an int under the key "articleClass".
                bundle.putInt("articleClass",homeArticleBean.getArticleClassNum());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> list) {
        Intent intent = new Intent(context,ArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("contentId",list.get(position).getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
