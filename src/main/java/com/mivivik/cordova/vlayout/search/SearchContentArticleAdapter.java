/*
 * Binds a list of search result documents as article rows in a vlayout DelegateAdapter. Each row
 * shows the title, a cover image loaded through Glide with a rounding transform, up to three
 * keywords, and the creation date formatted by DateUtils. The caller's LayoutHelper decides how
 * the rows are arranged, and the row count follows the list passed in. Views are looked up by id
 * on every bind rather than cached in the holder.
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

public class SearchContentArticleAdapter extends DelegateAdapter.Adapter<MainViewHolder> {


    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list. Items the caller adds
     * or removes appear once the adapter is notified, and a null list fails in getItemCount.
     */
    private List<SearchContentEntity.MsgBean.DataBean.DocsBean> list = new ArrayList<>();
    private LayoutHelper layoutHelper;

    public SearchContentArticleAdapter(Context context, LayoutHelper layoutHelper, List<SearchContentEntity.MsgBean.DataBean.DocsBean> list) {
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
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.search_content_article_layout, parent, false);
        MainViewHolder holder = new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        TextView title = (TextView)holder.itemView.findViewById(R.id.title);
        title.setText(this.list.get(position).getTitle());
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.img);
        // The placeholder drawable shows until the cover loads. The timeline adapter uses the same
        // rounding transform with a different placeholder.
        Glide.with(context).load(this.list.get(position).getCoverUrl()).transform(new GlideRoundTransform(context, 5)).placeholder(R.drawable.kong_all_timelone).into(imageView);

        //key
        List<String> keywords = new ArrayList<>();
        // Only the first three keywords are kept. A list of three or fewer is used whole, and an
        // empty list gives an empty label.
        if (this.list.get(position).getKeyword().size() > 3) {
            for (int i = 0; i < 3; i++) {
                keywords.add(this.list.get(position).getKeyword().get(i));
            }
        } else {
            keywords.addAll(this.list.get(position).getKeyword());
        }
        // Each keyword is followed by two spaces, so [a, b, c, d], cut to three, becomes "a  b  c
        // ".
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < keywords.size(); i++) {
            s.append(keywords.get(i) + "  ");
        }
        // Drops the final two spaces, giving "a  b  c". The length guard avoids a negative end
        // index when no keyword was appended.
        String substring = s.length() >= 2 ? s.substring(0, s.toString().length() - 2) : "";
        TextView keyWords = (TextView)holder.itemView.findViewById(R.id.keyWords);
        keyWords.setText(substring);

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
