/*
 * Shows one image block of an article detail: a picture sized to the screen width, an optional
 * caption, and a click that leads to a web page, a special or article screen, or a full-screen
 * image browser. The constructor looks up the image and caption views from the row view and
 * applies an asset font to the caption. refreshUI must be called afterwards with the data, since
 * it relies on those views having been found.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtDetailImgHolder {

    private final View convertView;

    private ImageView detail_art_img_iv;
    private TextView detail_art_img_tv;

    public ArtDetailImgHolder(View convertView, ArtDetailhomeBean artDetailhomeBean) {
        this.convertView = convertView;

        if(convertView!=null){
            detail_art_img_iv= (ImageView) convertView.findViewById(R.id.detail_art_img_iv);
            detail_art_img_tv= (TextView) convertView.findViewById(R.id.detail_art_img_tv);
            // The font is loaded from the app's assets each time a holder is built.
            Typeface typeFace =Typeface.createFromAsset(App.getAppContext().getAssets(),"fonts/LanTingHeiS.ttf");
            detail_art_img_tv.setTypeface(typeFace);
        }

    }

    public void refreshUI(ArtDetailhomeBean artDetailhomeBean, Context context){
        //图片描述
        String content=artDetailhomeBean.getArtDetailImgBean().getNotes();

        // A caption counts as absent when it is null, empty or the literal text "null"; in that
        // case the caption view is removed from the layout.
        if(content!=null&&!content.equals("")&&!content.equals("null")){
            detail_art_img_tv.setVisibility(View.VISIBLE);
            detail_art_img_tv.setText(content);
        }else {
            detail_art_img_tv.setVisibility(View.GONE);
        }

        //动态设置图片宽高
        double width=artDetailhomeBean.getArtDetailImgBean().getWidth();
        double height=artDetailhomeBean.getArtDetailImgBean().getHeight();
        ViewGroup.LayoutParams params=detail_art_img_iv.getLayoutParams();
        int screenWidth = CommonUtils.getScreenWidth(context);
        screenWidth=screenWidth-20;
        // Height keeps the image's aspect ratio against the screen width minus 20 px. For example,
        // a 1080 px screen gives 1060, so an 800x600 image gets 1060 * 600 / 800 = 795 px. The
        // existing params object is changed in place.
        params.height=(int)(screenWidth*(height/width));

        //图片
        final String url=artDetailhomeBean.getArtDetailImgBean().getUrl();
        // The suffix from the last dot of the URL decides the loader: .gif loads an animated GIF
        // and anything else a still image, both with source caching and the same placeholder.
        String end = url.substring(url.lastIndexOf('.'));
        if(end.equals(".gif")){
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.kong_kongtu)
                    .error(R.drawable.kong_kongtu)
                    .dontAnimate()
                    .into(detail_art_img_iv);
        }else {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.kong_kongtu)
                    .error(R.drawable.kong_kongtu)
                    .dontAnimate()
                    .into(detail_art_img_iv);
        }
        //携带web链接
        final String weburl=artDetailhomeBean.getArtDetailImgBean().getRedirectUrl();

        // A one-item list holding this image, handed to the image browser on click.
        final List<String> ViewPagerlists=new ArrayList<>();
        ViewPagerlists.add(artDetailhomeBean.getArtDetailImgBean().getUrl());

        final String finalEnd = end;
        //携带专场和文章details链接
        final String type=artDetailhomeBean.getArtDetailImgBean().getArticle_type();
        final int art_id=artDetailhomeBean.getArtDetailImgBean().getEssayid();
        // Click targets are tried in order. A redirect URL opens the web screen. Otherwise a type
        // of "1" opens a special and "2" an article, both using the essay id, and other type
        // values do nothing. Only when neither link nor type is set does a non-GIF image open the
        // browser, so a bare GIF ignores clicks.
        detail_art_img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转web链接
                MyLog.e("appdev","携带web链接="+weburl);
                if(weburl!=null&&!weburl.equals("")&&!weburl.equals("null")){
                    Intent intent=new Intent(context,ShopWebActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("url",weburl);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(type!=null&&!type.equals("")&&!type.equals("null")){
                    //携带跳转文章和专场id
                    if(type.equals("1")){//专场
                        Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                        intent.putExtra("specialID",Integer.valueOf(art_id));
                        context.startActivity(intent);
                    }else if(type.equals("2")){//文章
                        Intent intent=new Intent(context, ArticleDetailActivity.class);
                        Bundle bundle1=new Bundle();
                        // The int essay id is widened to a long for the contentId extra.
                        bundle1.putLong("contentId", Long.parseLong(String.valueOf(art_id))); //文章id
                        intent.putExtras(bundle1);
                        context.startActivity(intent);
                    }
                } else if(!finalEnd.equals(".gif")){//跳转图片详情
                    // The image list travels through the static App.imgList field rather than the
                    // intent, so each such click overwrites it.
                    App.imgList=ViewPagerlists; //图片
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("content",artDetailhomeBean.getArtDetailImgBean().getNotes());//图文描述
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }



}
