/*
 * Binds a list of NewsReceivedBean discussion entries into list rows, reusing inflated rows
 * through a ViewHolder kept as each row's tag. getView fills a row in three stages: the reply
 * header and quoted parent text, then the author name, date, decoded body and avatar, then one
 * attached-content card chosen by the entry's discussion type (timeline, article or topic), or a
 * placeholder when that content is flagged deleted. Click listeners on the cards read the entry at
 * the bound position and open the matching detail activity, passing its id as the "contentId"
 * extra. The constructor keeps the caller's list reference, so getCount and getView see whatever
 * that list holds when they run.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.oldui.bean.NewsReceivedBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsMyAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the context that starts the detail activities when a card
     * is clicked.
     */
    private final Context       context;
    /**
     * Positions given to getItem, getView and the click listeners index straight into this list.
     */
    private final List<NewsReceivedBean> newslists;

    public NewsMyAdapter(Context context, List<NewsReceivedBean> list) {
        this.newslists = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newslists.size();
    }

    @Override
    public Object getItem(int position) {
        return newslists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just list positions, so an id follows the slot, not the entry, if items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled convertView already
        // carries its ViewHolder, so the findViewById calls run once per row object.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_fragment_mydiscuss, null);
            holder = new ViewHolder();
            holder.my_discuss_avatar = (RoundedImageView) convertView
                    .findViewById(R.id.my_discuss_avatar);
            holder.my_discuss_username = (TextView) convertView
                    .findViewById(R.id.my_discuss_username);
            holder.my_discuss_time = (TextView) convertView.findViewById(R.id.my_discuss_time);
            holder.my_discuss_p = (TextView) convertView.findViewById(R.id.my_discuss_p);
            holder.my_discuss_top = (TextView) convertView.findViewById(R.id.my_discuss_top);
            holder.my_discuss_content = (TextView) convertView.findViewById(R.id.my_discuss_content);
            holder.my_discuss_kong = (TextView) convertView.findViewById(R.id.my_discuss_kong);
            holder.my_discuss_p_context = (LinearLayout) convertView.findViewById(R.id.my_discuss_p_context);
            holder.my_discuss_pa = (TextView) convertView.findViewById(R.id.my_discuss_pa);
            holder.my_discuss_top2 = (TextView) convertView.findViewById(R.id.my_discuss_top2);
            holder.my_discuss_pname = (TextView) convertView.findViewById(R.id.my_discuss_pname);
            holder.my_discuss_ptext = (TextView) convertView.findViewById(R.id.my_discuss_ptext);

            holder.my_discuss_art = (LinearLayout) convertView.findViewById(R.id.my_discuss_art);
            holder.my_discuss_art_img = (ImageView) convertView.findViewById(R.id.my_discuss_art_img);
            holder.my_discuss_art_title = (TextView) convertView.findViewById(R.id.my_discuss_art_title);
            holder.my_discuss_art_tag = (TextView) convertView.findViewById(R.id.my_discuss_art_tag);

            holder.my_discuss_timeline = (LinearLayout) convertView.findViewById(R.id.my_discuss_timeline);
            holder.my_discuss_timeline_img = (ImageView) convertView.findViewById(R.id.my_discuss_timeline_img);
            holder.my_discuss_timeline_movie = (TextView) convertView.findViewById(R.id.my_discuss_timeline_movie);
            holder.my_discuss_timeline_moviedesc = (TextView) convertView.findViewById(R.id.my_discuss_timeline_moviedesc);


            // Storing the holder as the tag is what lets the else branch recover it; without it
            // getTag would give null for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The code treats the text "null" as meaning no value, so the checks below compare against
        // that string rather than a Java null.
        String pName = newslists.get(position).getpUserName();
        // Each branch sets visibility both ways because a recycled row keeps whatever state the
        // previously bound position left behind.
        if( !pName.equals("null") ){
            holder.my_discuss_top.setVisibility(View.VISIBLE);
            holder.my_discuss_p.setVisibility(View.VISIBLE);
            holder.my_discuss_p.setText("你:");
        }else{
            holder.my_discuss_p.setVisibility(View.GONE);
            holder.my_discuss_top.setVisibility(View.GONE);
        }

        String pContent = newslists.get(position).getpContent();
        String thirdUserName = newslists.get(position).getThirdUserName();
        // The quoted block appears only when parent content exists. With pName "A" and
        // thirdUserName "B", it shows "A", the separator view, then "B:"; with no third user it
        // hides those two views and shows only "A:" before the quote.
        if( !pContent.equals("null") ){
            holder.my_discuss_p_context.setVisibility(View.VISIBLE);
            if( !thirdUserName.equals("null") ){
                holder.my_discuss_pa.setVisibility(View.VISIBLE);
                holder.my_discuss_pa.setText(pName);
                holder.my_discuss_top2.setVisibility(View.VISIBLE);
                holder.my_discuss_pname.setText(thirdUserName+":");
            }else{
                holder.my_discuss_pa.setVisibility(View.GONE);
                holder.my_discuss_top2.setVisibility(View.GONE);
                holder.my_discuss_pname.setText(pName+":");
            }
            // The quoted text goes through CommonUtils.decode before display, the same treatment
            // the main content gets below.
            holder.my_discuss_ptext.setText(CommonUtils.decode(newslists.get(position).getpContent()));
        }else{
            holder.my_discuss_p_context.setVisibility(View.GONE);
        }



        holder.my_discuss_username.setText(newslists.get(position).getUserName().toString());
        // CommonUtils.transhms formats the creation time with the pattern "dd/MM,yyyy": day,
        // slash, month, comma, four-digit year.
        holder.my_discuss_time.setText(CommonUtils.transhms(newslists.get(position).getCreatedTime(), "dd/MM,yyyy"));
        holder.my_discuss_content.setText(CommonUtils.decode(newslists.get(position).getContent().toString()));
        // Picasso loads the avatar into the recycled image view, showing head_kong while loading
        // and also when the load fails.
        Picasso.with(App.getAppContext())
                .load(newslists.get(position).getAvatarUrl())
                .placeholder(R.drawable.head_kong)
                .error(R.drawable.head_kong)
                .into(holder.my_discuss_avatar);


        // Type 2 selects the timeline card, 1 the article card and 3 the topic card, which reuses
        // the article card's views; in each case a deleted item shows only the my_discuss_kong
        // placeholder.
        int type = newslists.get(position).getDiscussType();

        //时间轴
        if( type == 2 ){
            // Hiding both cards and showing the placeholder keeps a recycled row from still
            // showing an earlier entry's card.
            if( newslists.get(position).getTimeDiscuss().isDel() ){//不存在

                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);

            }else{//时间轴

                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.VISIBLE);
                holder.my_discuss_art.setVisibility(View.GONE);
                // The timeline card's two text views take the item's title content and tips, and
                // its image takes the cover URL.
                holder.my_discuss_timeline_movie.setText(newslists.get(position).getTimeDiscuss().getTitleContent());
                holder.my_discuss_timeline_moviedesc.setText(newslists.get(position).getTimeDiscuss().getTips());
                Picasso.with(App.getAppContext())
                        .load(newslists.get(position).getTimeDiscuss().getCoverUrl())
                        .placeholder(R.drawable.kong_dep_small)
                        .error(R.drawable.kong_dep_small)
                        .into(holder.my_discuss_timeline_img);

            }
        }else if( type == 1 ){//文章

            if( newslists.get(position).getArtDiscuss().isDel() ){//不存在

                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);

            }else{//文章

                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                // Article entries fill the shared card with their title, their article class as
                // the tag text, and their cover image.
                holder.my_discuss_art_title.setText(newslists.get(position).getArtDiscuss().getTitle().toString());
                holder.my_discuss_art_tag.setText(newslists.get(position).getArtDiscuss().getArticleClass().toString());

                Picasso.with(App.getAppContext())
                        .load(newslists.get(position).getArtDiscuss().getCoverUrl())
                        .placeholder(R.drawable.kong_dep_small)
                        .error(R.drawable.kong_dep_small)
                        .into(holder.my_discuss_art_img);


            }



        }else if( type == 3){//专题

            if( newslists.get(position).getLoveDiscuss().isDel() ){//不存在

                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            }else{

                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                // Topic entries fill the same title, tag and image views as articles, with
                // getDisserClass as the tag, so the click listener below must tell the two apart
                // by discussion type.
                holder.my_discuss_art_title.setText(newslists.get(position).getLoveDiscuss().getTitle().toString());
                holder.my_discuss_art_tag.setText(newslists.get(position).getLoveDiscuss().getDisserClass().toString());

                Picasso.with(App.getAppContext())
                        .load(newslists.get(position).getLoveDiscuss().getCoverUrl())
                        .placeholder(R.drawable.kong_dep_small)
                        .error(R.drawable.kong_dep_small)
                        .into(holder.my_discuss_art_img);


            }


        }


        //时间轴
        holder.my_discuss_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is set again on every bind, replacing the one left on a recycled
                // row, and captures the final position so a click always refers to the entry
                // currently shown in this row.
                MyLog.e("jordan", "时间轴 id=" + newslists.get(position).getTimeDiscuss().getId());

                Intent intent = new Intent(context,TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                // Timeline ids go in with putInt, while articles and topics use putLong under the
                // same "contentId" key, so each detail activity has to read the matching type.
                bundle.putInt("contentId", newslists.get(position).getTimeDiscuss().getId());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });


        holder.my_discuss_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because one card serves both article and topic entries, the type is checked
                // again at click time to choose the target activity and the nested object that
                // supplies the id; any other type does nothing on click.
                if( newslists.get(position).getDiscussType() == 1 ){//文章

                    MyLog.e("jordan", "文章 id="+newslists.get(position).getArtDiscuss().getId());

                    Intent intent = new Intent(context,ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId",newslists.get(position).getArtDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }else if( newslists.get(position).getDiscussType() == 3){//专题

                    MyLog.e("jordan", "专题 id="+newslists.get(position).getLoveDiscuss().getId());

                    Intent intent = new Intent(context,LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId",newslists.get(position).getLoveDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);


                }

            }
        });



        // The same row view is returned whether it was newly inflated or recycled, now bound to
        // this position.
        return convertView;
    }

    /**
     * Caches one row's child views so binding a recycled row skips repeated findViewById lookups;
     * one instance is created per inflated row.
     */
    private class ViewHolder {
        RoundedImageView my_discuss_avatar;
        TextView my_discuss_username;
        TextView my_discuss_time;
        TextView my_discuss_content;
        TextView my_discuss_kong;

        /**
         * my_discuss_p and my_discuss_top form the reply header; my_discuss_p_context is the
         * quoted-parent block holding pa, top2, pname and ptext.
         */
        TextView my_discuss_p;
        TextView my_discuss_top;
        LinearLayout my_discuss_p_context;
        TextView my_discuss_pa;
        TextView my_discuss_top2;
        TextView my_discuss_pname;
        TextView my_discuss_ptext;


        /**
         * Views of the timeline card, filled only for type 2 entries.
         */
        LinearLayout my_discuss_timeline;
        ImageView my_discuss_timeline_img;
        TextView my_discuss_timeline_movie;
        TextView my_discuss_timeline_moviedesc;

        /**
         * Views of the card shared by article (type 1) and topic (type 3) entries.
         */
        LinearLayout my_discuss_art;
        ImageView my_discuss_art_img;
        TextView my_discuss_art_title;
        TextView my_discuss_art_tag;
    }

}
