/*
 * Renders one image-and-text article row in a multi-type list adapter. isForViewType claims beans
 * whose item type and content type are both 1, and convert then fills the row from that bean.
 * convert binds a click that opens the article detail screen and maps the numeric article class to
 * a fixed label. It also loads the rounded cover with Glide, shows a product-count tag when there
 * is one, and reformats the date to month/day.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  首页  同款在左  图文在右列表 adapter
 */
public class ArticleHistoryItem implements ItemViewDelegate<HomeArticleBean> {
    /**
     * Context used for the Glide requests, the rounded-corner transform and launching the detail
     * screen.
     */
    private Context context;
    public ArticleHistoryItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_all_art_item;
    }

    @Override
    public boolean isForViewType(HomeArticleBean item, int position) {
        // Both checks must pass; for example, item type 1 with content type 2 is rejected here.
        if(item.getItemType() == 1){
            if(item.getContentType() == 1){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, final HomeArticleBean item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.see_item_art_img);
        View root_view = holder.getView(R.id.root_view);
        // The listener is replaced on every bind, so a recycled row opens the bean it currently
        // shows; the id is stored as a long under "contentId".
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId",item.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        TextView content_type = (TextView) holder.getView(R.id.content_type);
        // articleClass arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException; numbers outside 1 to 7 match no case and set no text.
        switch (Integer.parseInt(item.getArticleClass())){
            case 1:
                content_type.setText("PING²星");
                break;
            case 2:
                content_type.setText("同款");
                break;
            case 3:
                content_type.setText("尖儿货");
                break;
            case 4:
                content_type.setText("玩乐");
                break;
            case 5:
                content_type.setText("大片");
                break;
            case 6:
                content_type.setText("Ping²说");
                break;
            case 7:
                content_type.setText("资讯");
                break;
        }
        // GlideImageRatioListener receives the same ImageView that the load targets; the
        // placeholder shows until the load completes, and the transform rounds corners with radius
        // argument 5.
        Glide.with(context).load(item.getCoverUrl())
                .listener(new GlideImageRatioListener(imageView))
                .placeholder(R.drawable.kong_art).transform(new GlideRoundTransform(context,5)).into(imageView);
        TextView tagText = (TextView) holder.getView(R.id.article_img_tag_text);
        // The first product count is used whenever it is non-zero, and the second only when the
        // first is 0. For example, first 0 and second 4 shows the tag with 4, while both 0 hides
        // the tag.
        if(item.getFirstProdAmount()!=0){
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(item.getFirstProdAmount() +"件同款单品");
        }else if(item.getSecondProdAmount() != 0){
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(item.getSecondProdAmount() +"件同款单品");
        }else {
            tagText.setVisibility(View.GONE);
        }

        TextView see_item_art_seenum = (TextView) holder.getView(R.id.see_item_art_seenum);
        // Concatenating with "" makes the argument a String, so a number is never passed to the
        // setText overload that expects a resource id.
        see_item_art_seenum.setText(item.getAmount()+"");
        TextView title = (TextView) holder.getView(R.id.see_item_art_title);
        title.setText(item.getTitle());
        // 格式化时间
        TextView dateText = (TextView) holder.getView(R.id.see_item_art_date);
        // The date must be dashed year-month-day; it is re-emitted as zero-padded month/day with
        // the year dropped. If parsing fails, the exception is only printed and the date view
        // keeps its previous text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(item.getDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            String dateS = simpleDateFormat.format(date);
            dateText.setText(dateS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
