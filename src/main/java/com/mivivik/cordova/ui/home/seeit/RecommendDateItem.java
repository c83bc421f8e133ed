/*
 * Renders a date header row for recommended content and claims rows with item type 2. The raw date
 * string is shown as is. A second line joins the weekday that DateUtils computes from the parsed
 * date with the bean's amount and a fixed suffix.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.utils.DateUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 *  首页   同款推荐日期 item
 */
public class RecommendDateItem implements ItemViewDelegate<HomeArticleBean> {
    private Context context;
    /**
     * Parses dates written as a two-digit year, month and day separated by dots; one instance is
     * reused across every bind of this delegate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
    public RecommendDateItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.title_of_recommend;
    }

    @Override
    public boolean isForViewType(HomeArticleBean item, int position) {
        if(item.getItemType() == 2){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, HomeArticleBean item, int position) {
        TextView tvDate = (TextView) holder.getView(R.id.title_date);
        tvDate.setText(item.getDate());
        TextView tvContent = (TextView) holder.getView(R.id.title_content);

        // If the date does not match the pattern, the exception is printed and the content line
        // keeps whatever it showed before.
        try {
            tvContent.setText(DateUtils.getWeekOfDate(dateFormat.parse(item.getDate()))+ "/" + item.getAmount() + "篇精选内容");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
