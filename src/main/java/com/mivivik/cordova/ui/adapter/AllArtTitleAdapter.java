/*
 * Shows the article category titles, each row a title with an underline. The isCheck flag of each
 * ArtTitleBean decides the look: a checked title gets the line and white text, and the others lose
 * the line and turn gray. Moving the selection means updating the beans' flags and refreshing the
 * adapter.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.article.AllArticleActivity;
import com.mivivik.cordova.ui.bean.ArtTitleBean;

import java.util.List;

/**
 * 查看所有文章的标题适配器
 *
 */
public class AllArtTitleAdapter extends BaseAdapter {
    //数据源
    private final List<ArtTitleBean> artTitleLists ;
    /**
     * Typed as AllArticleActivity, though here it serves only as a Context for inflation and
     * resources.
     */
    private final AllArticleActivity context;

    /**
     * 构造方法
     * @param context
     * @param artTitleLists
     */
    public AllArtTitleAdapter(AllArticleActivity context, List<ArtTitleBean> artTitleLists) {
        this.artTitleLists = artTitleLists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return artTitleLists.size();
    }

    @Override
    public Object getItem(int position) {
        return artTitleLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_view_allart_title, null);
            holder = new ViewHolder();
            holder.all_art_title_tv = (TextView) convertView.findViewById(R.id.all_art_title_tv);
            holder.all_art_title_line = convertView.findViewById(R.id.all_art_title_line);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定标题数据
        holder.all_art_title_tv.setText(artTitleLists.get(position).getTitle());

        // Both branches set the line's visibility and the text color so a recycled row takes the
        // right state whatever it showed before.
        if (artTitleLists.get(position).isCheck()) {
            //选中：显示标题下面的线
            holder.all_art_title_line.setVisibility(View.VISIBLE);
            //把字体颜色设置为白色
            holder.all_art_title_tv.setTextColor(context.getResources().getColor(R.color.white));

        }else {
            //未选中：隐藏标题下面的线
            holder.all_art_title_line.setVisibility(View.GONE);

            //把字体颜色设置为灰色
            holder.all_art_title_tv.setTextColor(context.getResources().getColor(R.color.gray_line2));
        }




        return convertView;
    }


    /**
     * Caches the title text and underline view of each row.
     */
    private class ViewHolder {
        TextView all_art_title_tv;  //标题
        View all_art_title_line;

    }
}
