/*
 * Fills the article center list from a list of AllArtBean, one row per article with cover,
 * category tag icon, title, view count, date and up to three keywords. The category text is mapped
 * to a code through ArticleClassEnum, and that code to a drawable through ArticleImgEnum. Covers
 * load through Picasso, with kong_art shown while loading and on failure. The cover height is
 * derived from the screen width once, when a row is first inflated.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.ArticleClassEnum;
import com.mivivik.cordova.common.ArticleImgEnum;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.ui.bean.AllArtBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *查看所有文章（文章中心）列表数据适配器
 *
 */
public class AllArtAdapter extends BaseAdapter {
    //数据源
    private final List<AllArtBean> artlists ;
    /**
     * The list is held by reference, not copied, so changing it and calling notifyDataSetChanged
     * changes the rows.
     */
    private final Context context;

    public AllArtAdapter(Context context, List<AllArtBean> artlists) {
        this.artlists = artlists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return artlists.size();
    }

    @Override
    public Object getItem(int position) {
        return artlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_allart_item, null);
            holder = new ViewHolder();
            holder.see_item_art_img = (ImageView) convertView.findViewById(R.id.see_item_art_img);
            holder.see_item_art_tag = (ImageView) convertView.findViewById(R.id.see_item_art_tag);
            holder.see_item_art_title = (TextView) convertView.findViewById(R.id.see_item_art_title);
            holder.see_item_art_keyword1 = (TextView) convertView.findViewById(R.id.see_item_art_keyword1);
            holder.see_item_art_keyword2 = (TextView) convertView.findViewById(R.id.see_item_art_keyword2);
            holder.see_item_art_keyword3 = (TextView) convertView.findViewById(R.id.see_item_art_keyword3);
            holder.see_item_art_seenum = (TextView) convertView.findViewById(R.id.see_item_art_seenum);
            holder.see_item_art_date = (TextView) convertView.findViewById(R.id.see_item_art_date);

            // This sizing runs only for newly inflated rows; recycled rows keep the height set
            // here.
            int screenWidth = CommonUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layout = holder.see_item_art_img.getLayoutParams();
            // Sets the cover height to 190/346 of the screen width less 30 px, in integer math: a
            // 1080 px screen gives 1050 * 190 / 346 = 576.
            layout.height = (screenWidth - 30 ) * 190 / 346;

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //比较文章分类名，请求标签图片
        String articleClass = artlists.get(position).getArticleClass(); //标签英文描述
        // The category text picks an enum code, and that code picks the tag drawable shown on the
        // cover.
        int code = ArticleClassEnum.parse(articleClass).getCode();
        /**
         * 匹配code能够获取对应文章类别图片
         */
        ArticleImgEnum.parse(code).getSrc();
        holder.see_item_art_tag.setImageResource(ArticleImgEnum.parse(code).getSrc());

        //图片
        Picasso.with(App.getAppContext()).load(artlists.get(position).getCoverUrl())
                .placeholder(R.drawable.kong_art)
                .error(R.drawable.kong_art).into(holder.see_item_art_img);
        //文章标题
        holder.see_item_art_title.setText(artlists.get(position).getTitle().toString());
        //文章查看次数
        holder.see_item_art_seenum.setText((artlists.get(position).getAmount())+"人看过");

        //文章创建时间（获取年月日）
        holder.see_item_art_date.setText(CommonUtils.transhms(artlists.get(position).getCreatedTime(),"dd.MM.yyyy"));

        // All three keyword views are hidden first so a recycled row does not keep keywords from
        // the article it showed before.
        holder.see_item_art_keyword1.setVisibility(View.GONE);
        holder.see_item_art_keyword2.setVisibility(View.GONE);
        holder.see_item_art_keyword3.setVisibility(View.GONE);
        //关键字,装饰，生活，植物，遛弯 ，逗号隔开
        String keywordN = artlists.get(position).getKeyword();
        // split drops trailing empty pieces, so "decor,life," gives 2 keywords, while an empty
        // string gives one empty keyword that still makes the first view visible.
        String[] keywordString = keywordN.split(",");

        /**
         * 如果keywordStrings只有一个标签
         */
        if(keywordString.length == 1){
            holder.see_item_art_keyword1.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword1.setText(keywordString[0]);
        }
        /**
         * 如果keywordStrings只有2个标签 1 2
         */
        else if (keywordString.length == 2){
            holder.see_item_art_keyword1.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword1.setText(keywordString[0]);

            holder.see_item_art_keyword2.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword2.setText(keywordString[1]);
        }
        /**
         * 如果keywordStrings至少有3个标签，显示前3个
         */
        else if (keywordString.length >= 3){

            // Keywords past the third are not shown: "a,b,c,d" fills the three views with a, b and
            // c.
            holder.see_item_art_keyword1.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword1.setText(keywordString[0]);

            holder.see_item_art_keyword2.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword2.setText(keywordString[1]);

            holder.see_item_art_keyword3.setVisibility(View.VISIBLE);
            holder.see_item_art_keyword3.setText(keywordString[2]);
        }




        return convertView;
    }


    /**
     * Holds the views looked up once at inflation and reused through the row's tag.
     */
    private class ViewHolder {
        ImageView see_item_art_tag,see_item_art_img;
        //分类文字,标题,文章查看次数， 文章创建时间
        TextView see_item_art_title,see_item_art_keyword1,see_item_art_keyword2,see_item_art_keyword3,see_item_art_seenum,see_item_art_date;

    }

}
