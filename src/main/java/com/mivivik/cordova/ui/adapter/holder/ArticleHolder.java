/*
 * Binds one article row of a home list. The constructor finds the row's child views and routes
 * every touch on the outer layout through a GestureDetector. refreshUI fills the views from the
 * SeehomeBean's ArticleBean and sets the click handlers. A single tap on the layout reaches the
 * inner listener, which opens ArticleDetailActivity. refreshUI must run before any tap: the
 * listener reads its own article, set at the end of refreshUI, and the holder's context field,
 * which each refreshUI call replaces.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.ArticleClassEnum;
import com.mivivik.cordova.common.ArticleImgEnum;
import com.mivivik.cordova.ui.article.AllArticleActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.bean.ArticleBean;
import com.mivivik.cordova.ui.bean.SeehomeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleHolder {
    private LinearLayout see_item_art_layout;
    private SimpleDraweeView see_item_art_img;
    private ImageView see_item_art_tag;
    private TextView see_item_art_title,see_item_art_keyword1,see_item_art_keyword2,see_item_art_keyword3,see_item_art_seenum,see_item_art_readmore;
    private GestureDetector detector;
    private Context context;
    private ArticleBean ArtBean;
    //适配器手势监听器
    class FlingListeber implements GestureDetector.OnGestureListener{
        /**
         * Article opened on a single tap; it is null until setItem has been called.
         */
        private ArticleBean ArtBean;
        private ArticleHolder holder;

        public ArticleBean getItem() {
            return ArtBean;
        }
        public void setItem(ArticleBean ArtBean) {
            this.ArtBean = ArtBean;
        }
        public ArticleHolder getHolder() {
            return holder;
        }
        public void setHolder(ArticleHolder holder) {
            this.holder = holder;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
        @Override
        public void onShowPress(MotionEvent e) {

        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Intent intent=new Intent(context, ArticleDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putLong("contentId",ArtBean.id);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return false;
        }
        //滚动事件发生
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e) {

        }

        // 滑动事件发生
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Compares only the x coordinates of the start and end events and only logs. A move
            // from 100 to 115 gives 15 > 10 and takes the first branch. A move of 10 pixels or
            // less either way logs nothing.
            if (e2.getX() - e1.getX() > 10) {
                // 左滑
                Log.e("appdev", "左滑");
            } else if (e1.getX() - e2.getX() > 10) {
                // 右滑
                Log.e("appdev", "右滑");
            }
            return false;
        }
    }
    /**
     * Created only when the constructor gets a non-null row view; refreshUI updates its article
     * for every binding.
     */
    private FlingListeber listener;
    /**
     * All view fields stay null when convertView is null, so refreshUI needs a holder built from a
     * real row view.
     */
    public ArticleHolder(Context context, View convertView) {
        this.context=context;
        if(convertView!=null) {
            see_item_art_layout= (LinearLayout) convertView.findViewById(R.id.see_item_art_layout);
            see_item_art_img = (SimpleDraweeView) convertView.findViewById(R.id.see_item_art_img);
            see_item_art_tag= (ImageView) convertView.findViewById(R.id.see_item_art_tag);
            see_item_art_title= (TextView) convertView.findViewById(R.id.see_item_art_title);
            see_item_art_keyword1= (TextView) convertView.findViewById(R.id.see_item_art_keyword1);
            see_item_art_keyword2= (TextView) convertView.findViewById(R.id.see_item_art_keyword2);
            see_item_art_keyword3= (TextView) convertView.findViewById(R.id.see_item_art_keyword3);
            see_item_art_seenum= (TextView) convertView.findViewById(R.id.see_item_art_seenum);
            see_item_art_readmore= (TextView) convertView.findViewById(R.id.see_item_art_readmore);
            // The ratio is width to height, so a 364 px wide image is laid out about 200 px tall.
            see_item_art_img.setAspectRatio(1.821f);//设置比例
            listener=new FlingListeber();
            detector = new GestureDetector(listener);
            see_item_art_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result becomes the touch listener's result, so the touch
                    // counts as handled only when a gesture callback returns true.
                    return detector.onTouchEvent(event);
                }
            });

        }
    }

    /**
     * Rebinds a possibly reused row to a new item. It also replaces the context that the gesture
     * listener uses.
     */
    public void refreshUI(final Context context,final SeehomeBean seehomeBean){
        ArtBean=seehomeBean.getArticleBean();
        this.context=context;
        // ArticleImgEnum maps the article class to the tag icon resource.
        see_item_art_tag.setImageResource(ArticleImgEnum.parse(seehomeBean.getArticleBean().articleClass).getSrc());
        see_item_art_img.setImageURI(Uri.parse(seehomeBean.getArticleBean().coverUrl));
        see_item_art_title.setText(seehomeBean.getArticleBean().title.toString());
        // Shows the view count followed by a fixed text suffix.
        see_item_art_seenum.setText(seehomeBean.getArticleBean().amount +"人看过");
        // All three keywords are hidden first, so a reused row keeps none of its old keywords. For
        // example, a row that showed 3 keywords and is rebound with 1 ends with only keyword1
        // visible.
        see_item_art_keyword1.setVisibility(View.GONE);
        see_item_art_keyword2.setVisibility(View.GONE);
        see_item_art_keyword3.setVisibility(View.GONE);
        // The list must not be null. An empty list leaves all three hidden, and a list longer than
        // three shows only its first three entries.
        List<String> keyList=seehomeBean.getArticleBean().getKeyWordList();
        if(keyList.size()==1) {
            see_item_art_keyword1.setVisibility(View.VISIBLE);
            see_item_art_keyword1.setText(keyList.get(0));
        }
        else if(keyList.size()==2) {
            see_item_art_keyword1.setVisibility(View.VISIBLE);
            see_item_art_keyword1.setText(keyList.get(0));
            see_item_art_keyword2.setVisibility(View.VISIBLE);
            see_item_art_keyword2.setText(keyList.get(1));
        }
        else if(keyList.size()>=3) {
            see_item_art_keyword1.setVisibility(View.VISIBLE);
            see_item_art_keyword1.setText(keyList.get(0));
            see_item_art_keyword2.setVisibility(View.VISIBLE);
            see_item_art_keyword2.setText(keyList.get(1));
            see_item_art_keyword3.setVisibility(View.VISIBLE);
            see_item_art_keyword3.setText(keyList.get(2));
        }
        // Sends an analytics event with the click position, category and class name, then opens
        // AllArticleActivity with the article's class as "articleClass".
        see_item_art_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clazz=seehomeBean.getArticleBean().articleClass;


                String clazzName=ArticleClassEnum.parse(clazz).getName();

                Map<String,String> params=new HashMap<>();
                params.put("点击位置", "查看全部");
                params.put("分类", "文章");
                params.put("子类型",clazzName);
                // The same event id is sent twice: once with the parameter map and the value
                // 10001, and once as a plain event.
                MobclickAgent.onEventValue(context,"home_to_clazz", params, 10001);
                MobclickAgent.onEvent(context, "home_to_clazz");


                Intent intent=new Intent(context,AllArticleActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("articleClass",seehomeBean.getArticleBean().articleClass);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Does the same as the read-more handler; only the click-position value in the analytics
        // map differs.
        see_item_art_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clazz=seehomeBean.getArticleBean().articleClass;

                String clazzName=ArticleClassEnum.parse(clazz).getName();

                Map<String,String> params=new HashMap<>();
                params.put("点击位置","标签");
                params.put("分类","文章");
                params.put("子类型",clazzName);
                MobclickAgent.onEventValue(context,"home_to_clazz", params, 10001);
                MobclickAgent.onEvent(context, "home_to_clazz");


                Intent intent=new Intent(context,AllArticleActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("articleClass",clazz);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // An empty click listener still makes the layout clickable, so the view consumes the down
        // event and keeps receiving the rest of the gesture that the detector needs to see a tap.
        see_item_art_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //item整体的点击事件，点击才能进入此文章的详情页
        listener.setItem(ArtBean);
    }
}
