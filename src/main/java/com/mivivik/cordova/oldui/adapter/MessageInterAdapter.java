/*
 * Binds a list of NewsReceivedBean messages to rows of a list widget. Each row shows the sender,
 * the time, the message text, an optional quoted parent comment, and a card for the item that was
 * commented on. getView inflates a new row or reuses a recycled one, caches the row's child views
 * in a ViewHolder kept as the view tag, then fills them from the bean at that position. The
 * constructor's type string stays the same for the adapter's whole life and only changes styling
 * for "thumbUp" lists. The bean's discuss type picks the card, and click listeners on the cards
 * open the matching detail activity with the item's id.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.bean.NewsReceivedBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.video.VideoActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;

import java.util.List;

/**
 * The framework builds rows on demand through getCount, getItem and getView. The list field is
 * assigned the caller's list, so a caller that changes that list must call notifyDataSetChanged
 * for the rows to follow.
 */
public class MessageInterAdapter extends BaseAdapter {
    /**
     * Holds the list kind from the caller. getView compares it with "thumbUp", so it must be
     * non-null or every getView call throws.
     */
    private String type = null;
    private final Context context;
    private final List<NewsReceivedBean> newslists;

    /**
     * Both the list and type must be non-null, because getCount calls size() on the list and
     * getView calls equals on type.
     */
    public MessageInterAdapter(Context context, List<NewsReceivedBean> newslists, String type) {
        this.newslists = newslists;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return newslists.size();
    }

    @Override
    public Object getItem(int i) {
        return newslists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // ahead of a row.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A null convertView means a new row must be inflated and its child lookups cached.
        // Otherwise the holder saved in the tag is reused, which avoids repeating the findViewById
        // calls.
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not resolved
            // against the list.
            view = View.inflate(context, R.layout.layout_fragment_mydiscuss, null);
            holder = new ViewHolder();
            holder.my_discuss_avatar = (RoundedImageView) view.findViewById(R.id.my_discuss_avatar);
            holder.my_discuss_username = (TextView) view.findViewById(R.id.my_discuss_username);
            holder.my_discuss_time = (TextView) view.findViewById(R.id.my_discuss_time);
            holder.my_discuss_p = (TextView) view.findViewById(R.id.my_discuss_p);
            holder.my_discuss_top = (TextView) view.findViewById(R.id.my_discuss_top);
            holder.my_discuss_content = (TextView) view.findViewById(R.id.my_discuss_content);
            holder.my_discuss_kong = (TextView) view.findViewById(R.id.my_discuss_kong);

//评论的评论
            holder.my_discuss_p_context = (LinearLayout) view.findViewById(R.id.my_discuss_p_context);

            holder.my_discuss_pa = (TextView) view.findViewById(R.id.my_discuss_pa);
            holder.my_discuss_top2 = (TextView) view.findViewById(R.id.my_discuss_top2);
            holder.my_discuss_pname = (TextView) view.findViewById(R.id.my_discuss_pname);
            holder.my_discuss_ptext = (TextView) view.findViewById(R.id.my_discuss_ptext);


            holder.my_discuss_art = (LinearLayout) view.findViewById(R.id.my_discuss_art);
            holder.my_discuss_art_img = (ImageView) view.findViewById(R.id.my_discuss_art_img);
            holder.my_discuss_art_title = (TextView) view.findViewById(R.id.my_discuss_art_title);
            holder.my_discuss_timeline = (LinearLayout) view.findViewById(R.id.my_discuss_timeline);
            holder.my_discuss_timeline_img = (ImageView) view.findViewById(R.id.my_discuss_timeline_img);
            holder.my_discuss_timeline_movie = (TextView) view.findViewById(R.id.my_discuss_timeline_movie);
            holder.my_discuss_timeline_moviedesc = (TextView) view.findViewById(R.id.my_discuss_timeline_moviedesc);
            // The else branch reads the holder back from this tag. Without it a recycled view
            // would yield a null holder, and the first field access would throw.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The bean fields are compared with the literal text "null" rather than with null, so an
        // absent parent name must arrive as that string; a real null here throws on equals. When a
        // parent name exists, the row marks the reply with the "你:" prefix.
        String pName = newslists.get(i).getpUserName();//父级评论的用户名
        if (!pName.equals("null")) {
            holder.my_discuss_top.setVisibility(View.VISIBLE);
            holder.my_discuss_p.setVisibility(View.VISIBLE);
            holder.my_discuss_p.setText("你:");
        } else {
            holder.my_discuss_p.setVisibility(View.GONE);
            holder.my_discuss_top.setVisibility(View.GONE);
        }
        // This check runs after the parent test so that, in thumbUp lists, the prefix views stay
        // hidden even when a parent name exists. The field is the same for every row, so the
        // content colour set here applies to all rows of a thumbUp list.
        if (type.equals("thumbUp")) {
            holder.my_discuss_p.setVisibility(View.GONE);
            holder.my_discuss_top.setVisibility(View.GONE);
            holder.my_discuss_content.setTextColor(context.getResources().getColor(R.color.home_banner_circle_select));
        }
        String pContent = newslists.get(i).getpContent();//父级评论内容（被评论的）
        String thirdUserName = newslists.get(i).getThirdUserName();//三级用户名
        // The quoted block appears only when the parent content is present. With a third-level
        // user name, the parent name goes in pa, the separator view is shown, and the third name
        // labels the quote. Without one, pa and the separator are hidden and the parent name
        // labels the quote.
        if (!pContent.equals("null")) {
            holder.my_discuss_p_context.setVisibility(View.VISIBLE);
            if (!thirdUserName.equals("null")) {
                holder.my_discuss_pa.setVisibility(View.VISIBLE);
                holder.my_discuss_pa.setText(pName);
                holder.my_discuss_top2.setVisibility(View.VISIBLE);
                holder.my_discuss_pname.setText(thirdUserName + ":");
            } else {
                holder.my_discuss_pa.setVisibility(View.GONE);
                holder.my_discuss_top2.setVisibility(View.GONE);
                holder.my_discuss_pname.setText(pName + ":");
            }
            // Stored comment text is encoded, so it passes through CommonUtils.decode before
            // display, as the main content does below.
            holder.my_discuss_ptext.setText(CommonUtils.decode(newslists.get(i).getpContent()));
        } else {
            holder.my_discuss_p_context.setVisibility(View.GONE);
        }
        holder.my_discuss_username.setText(newslists.get(i).getUserName().toString());
        holder.my_discuss_time.setText(CommonUtils.transhms(newslists.get(i).getCreatedTime(), "dd/MM,yyyy"));

        holder.my_discuss_content.setText(CommonUtils.decode(newslists.get(i).getContent().toString()));
        // Loads the avatar through the application context with a circle crop. The head_kong
        // drawable shows while the image loads and again if the load fails.
        Glide.with(App.getAppContext()).load(newslists.get(i).getAvatarUrl()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(holder.my_discuss_avatar);
        // This local int shadows the field named type. From here on, type means the bean's discuss
        // type, not the list kind.
        int type = newslists.get(i).getDiscussType();
        // Each branch sets the visibility of all three of kong, timeline and art, because the row
        // may be recycled from one that showed a different card. A deleted target shows only the
        // kong notice. For example, discuss type 2 with a time-line item that is not deleted shows
        // the timeline card and hides kong and art.
        if (type == 2) {//2层主(时间轴)
            if (newslists.get(i).getTimeDiscuss().isDel()) {
                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            } else {
                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.VISIBLE);
                holder.my_discuss_art.setVisibility(View.GONE);
                holder.my_discuss_timeline_movie.setText(newslists.get(i).getTimeDiscuss().getTitleContent());
                holder.my_discuss_timeline_moviedesc.setText(newslists.get(i).getTimeDiscuss().getTips());
                Glide.with(App.getAppContext()).load(newslists.get(i).getTimeDiscuss().getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.my_discuss_timeline_img);
            }
        } else if (type == 1) {//1层主（文章）

            // Types 1, 3, 4 and 5 all reuse the art card with its title and image; only type 2
            // uses the timeline card.
            if (newslists.get(i).getArtDiscuss().isDel()) {
                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            } else {
                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                holder.my_discuss_art_title.setText(newslists.get(i).getArtDiscuss().getTitle().toString());
                Glide.with(App.getAppContext()).load(newslists.get(i).getArtDiscuss().getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.my_discuss_art_img);
            }
        } else if (type == 3) {//3层主（专题）

            if (newslists.get(i).getLoveDiscuss().isDel()) {
                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            } else {
                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                holder.my_discuss_art_title.setText(newslists.get(i).getLoveDiscuss().getTitle().toString());
                Glide.with(App.getAppContext()).load(newslists.get(i).getLoveDiscuss().getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.my_discuss_art_img);
            }
        } else if (type == 4) {//4层主（视频）
            // Type 4 reads the same LoveDiscuss object as type 3; only the activity opened on
            // click differs.
            if (newslists.get(i).getLoveDiscuss().isDel()) {
                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            } else {
                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                holder.my_discuss_art_title.setText(newslists.get(i).getLoveDiscuss().getTitle().toString());
                Glide.with(App.getAppContext()).load(newslists.get(i).getLoveDiscuss().getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.my_discuss_art_img);
            }
        } else if (type == 5) {//5商品
            if (newslists.get(i).getProductDiscussBean().isDel()) {
                holder.my_discuss_kong.setVisibility(View.VISIBLE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.GONE);
            } else {
                holder.my_discuss_kong.setVisibility(View.GONE);
                holder.my_discuss_timeline.setVisibility(View.GONE);
                holder.my_discuss_art.setVisibility(View.VISIBLE);
                // Product cards build the title from the brand and product names joined by one
                // space, so brand "Acme" and product "Kettle" give "Acme Kettle".
                holder.my_discuss_art_title.setText(newslists.get(i).getProductDiscussBean().getBrandName() + " " + newslists.get(i).getProductDiscussBean().getProdName());
                Glide.with(App.getAppContext()).load(newslists.get(i).getProductDiscussBean().getImgUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.my_discuss_art_img);
            }
        }
        // Listeners are set on every bind, not only at inflation, so a recycled row opens the item
        // at its current position i. The position is final so the anonymous class can capture it.
        holder.my_discuss_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown while reading the time-line id or starting the activity is
                // caught and shown as a short toast instead of ending the app. One example is a
                // NullPointerException from a null TimeDiscuss.
                try {
                    MyLog.e("msgdebug", "时间轴 id=" + newslists.get(i).getTimeDiscuss().getId());
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("contentId", newslists.get(i).getTimeDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "该评论已删除", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The art card serves four discuss types, so the click reads the type again to pick the
        // target activity; type 2 or any other value starts nothing. Unlike the timeline click,
        // none of this is wrapped in try/catch.
        holder.my_discuss_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newslists.get(i).getDiscussType() == 1) {
                    MyLog.e("msgdebug", "文章 id=" + newslists.get(i).getArtDiscuss().getId());
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The article and topic screens receive contentId as a long, while the
                    // time-line screen receives it as an int. Each extra's type must match what
                    // the receiving activity reads.
                    bundle.putLong("contentId", newslists.get(i).getArtDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (newslists.get(i).getDiscussType() == 3) {
                    MyLog.e("msgdebug", "专题 id=" + newslists.get(i).getLoveDiscuss().getId());
                    Intent intent = new Intent(context, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", newslists.get(i).getLoveDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (newslists.get(i).getDiscussType() == 4) {
                    MyLog.e("msgdebug", "视频 id=" + newslists.get(i).getLoveDiscuss().getId());
                    Intent intent = new Intent(context, VideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The video screen receives the id as an int under the key videoId.
                    bundle.putInt("videoId", newslists.get(i).getLoveDiscuss().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (newslists.get(i).getDiscussType() == 5) {
                    MyLog.e("msgdebug", "商品 id=" + newslists.get(i).getProductDiscussBean().getId());
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Product ids are strings and travel under the key productid.
                    bundle.putString("productid", newslists.get(i).getProductDiscussBean().getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Non-static inner class that holds a row's child views. One instance is stored in the tag of
     * each inflated row.
     */
    private class ViewHolder {
        //顶部
        RoundedImageView my_discuss_avatar;//头像
        TextView my_discuss_username;      //用户名
        TextView my_discuss_time;          //时间
        //最上层
        TextView my_discuss_p;            //“你:”前缀
        //  文本
        TextView my_discuss_top;           //上文本
        TextView my_discuss_content;       //评论内容
        TextView my_discuss_kong;          //该内容已删除
        //层主
        TextView my_discuss_art_title;     //标题
        TextView my_discuss_art_tag;     //标签

        //中部-内容 -文章 -专题 -视频 -商品
        LinearLayout my_discuss_art;      //文章
        ImageView my_discuss_art_img;     //文章图片
        //时间轴
        LinearLayout my_discuss_timeline;
        ImageView my_discuss_timeline_img;       //背景图
        TextView my_discuss_timeline_movie;      //标题
        TextView my_discuss_timeline_moviedesc;  //简介

        //评论主体内容
        LinearLayout my_discuss_p_context;  //评论主体
        /**
         * In the quoted block, pa holds the parent name only when a third-level user exists. In
         * that case pname holds the third name; otherwise pname holds the parent name.
         */
        TextView my_discuss_pa;            //父级评论的用户名
        TextView my_discuss_top2;           //上文本
        TextView my_discuss_pname;        //评论的用户名
        TextView my_discuss_ptext;        //内容
    }
}
