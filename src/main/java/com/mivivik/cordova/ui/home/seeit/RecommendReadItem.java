/*
 * Renders the date line under the reading section for rows with item type 3. The raw date string
 * goes into one view, and the weekday derived from it through DateUtils goes into another.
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
 *  首页 阅读下的日期 item
 */
public class RecommendReadItem implements ItemViewDelegate<HomeArticleBean> {
    private Context context;
    public RecommendReadItem(Context context) {
        this.context = context;
    }
    /**
     * Expects a four-digit year, month and day separated by dots, unlike the two-digit-year
     * pattern in the recommended-date row.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public int getItemViewLayoutId() {
        return R.layout.read_date_line_layout;
    }

    @Override
    public boolean isForViewType(HomeArticleBean item, int position) {
        if(item.getItemType() == 3){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, HomeArticleBean item, int position) {
        TextView read_date = (TextView) holder.getView(R.id.read_date);
        TextView read_day = (TextView) holder.getView(R.id.read_day);
        read_date.setText(item.getDate());
        // On a parse failure only the stack trace is printed, so the weekday view keeps its old
        // text while the date view already shows the new raw string.
        try {
            read_day.setText(DateUtils.getWeekOfDate(dateFormat.parse(item.getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
