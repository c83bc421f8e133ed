/*
 * Renders a linked card inside an article detail: a title in an asset font, a cropped and rounded
 * thumbnail, and a type label saying whether the card leads to a special or an article. The
 * constructor finds the views and sets the font. refreshUI then fills them and installs the click
 * handler on the card's container.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.utils.GlideRoundTransform;

public class ArtDetailSdetailHolder {

    private final View convertView;
    private LinearLayout lin_click;
    private ImageView detail_art_img_iv;
    private TextView detail_art_img_tv;
    private TextView detail_art_img_tvtype;

    public ArtDetailSdetailHolder(View convertView, ArtDetailhomeBean artDetailhomeBean) {
        this.convertView = convertView;

        if(convertView!=null){
            detail_art_img_iv= (ImageView) convertView.findViewById(R.id.detail_art_img_iv);
            detail_art_img_tv= (TextView) convertView.findViewById(R.id.detail_art_img_tv);
            detail_art_img_tvtype= (TextView) convertView.findViewById(R.id.detail_art_img_tvtype);
            lin_click=(LinearLayout)convertView.findViewById(R.id.lin_click);

            Typeface typeFace =Typeface.createFromAsset(App.getAppContext().getAssets(),"fonts/LanTingHeiS.ttf");
            detail_art_img_tv.setTypeface(typeFace);
        }

    }

    public void refreshUI(final ArtDetailhomeBean artDetailhomeBean, final Context context){

        //标题
        String content=artDetailhomeBean.getRtDetailSdetailBean().getTitle();
        // Concatenating with an empty string shows a null title as the text "null" rather than
        // passing null to the view.
        detail_art_img_tv.setText(""+content);

        //图片
        String url=artDetailhomeBean.getRtDetailSdetailBean().getImgUrl();
        // The bitmap is center-cropped first and then passed through GlideRoundTransform, with
        // kong_art as the placeholder.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.kong_art).transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context,5)}).into(detail_art_img_iv);

        //携带跳转文章和专场id
        int weburl=artDetailhomeBean.getRtDetailSdetailBean().getShopOrArticleType();
        // The label is made visible for every code. For values other than 1 or 2 it keeps whatever
        // text it already had, and no click listener is set here.
        detail_art_img_tvtype.setVisibility(View.VISIBLE);


        if(weburl==1){//专场
            detail_art_img_tvtype.setText("专场");
            lin_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                    // The id is read from the bean when the click happens, not when the card is
                    // bound.
                    intent.putExtra("specialID",Integer.valueOf(artDetailhomeBean.getRtDetailSdetailBean().getShopSpecialId()));
                    context.startActivity(intent);
                }
            });



        }
        if(weburl==2){//文章
        detail_art_img_tvtype.setText("文章");
        lin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Article cards also take their id from getShopSpecialId, then pass it on
                        // as contentId widened to a long.
                        int detail=artDetailhomeBean.getRtDetailSdetailBean().getShopSpecialId();

                        Intent intent=new Intent(context, ArticleDetailActivity.class);

                        intent.putExtra("contentId", Long.parseLong(String.valueOf(detail))); //文章id

                        context.startActivity(intent);

            }
        });
        }

    }



}
