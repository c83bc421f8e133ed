/*
 * Binds one hyperlink row of an art detail list. The constructor looks up the row's image, title,
 * link-text and clickable container views once and sets a bundled typeface on the title. refreshUI
 * later fills those views from the bean's URL part and wires the click. refreshUI uses the
 * looked-up views without null checks, so it depends on the constructor having received a non-null
 * view.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.utils.GlideRoundTransform;

public class ArtDetailUrlHolder {

    private View convertView;
    private ImageView detail_art_img_iv;
    private TextView detail_art_img_tv;
    private TextView detail_art_img_tvtype;
    private LinearLayout lin_click;

    public ArtDetailUrlHolder(View convertView, ArtDetailhomeBean artDetailhomeBean){
        this.convertView = convertView;
        if (convertView != null){
            detail_art_img_iv = (ImageView)convertView.findViewById(R.id.detail_art_img_iv);
            detail_art_img_tv = (TextView)convertView.findViewById(R.id.detail_art_img_tv);
            detail_art_img_tvtype = (TextView)convertView.findViewById(R.id.detail_art_img_tvtype);
            lin_click = (LinearLayout)convertView.findViewById(R.id.lin_click);
            // The font is loaded from the app's assets through the application context, so the
            // holder needs no Context of its own at construction.
            Typeface typeface= Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");
            detail_art_img_tv.setTypeface(typeface);
        }
    }

    public void refreshUI(ArtDetailhomeBean artDetailhomeBean,final Context context){
        String content = artDetailhomeBean.getArtDetailUrlBean().getTitle();
        final String weburl = artDetailhomeBean.getArtDetailUrlBean().getHyperlink();
        // A null title, an empty string and the literal text "null" are all treated as no title
        // and shown as blank.
        if (content != null && !content.equals("") && !content.equals("null")) {
            detail_art_img_tv.setText(content);
        } else {
            detail_art_img_tv.setText("");
        }
        // Concatenating with an empty string turns a null hyperlink into the visible text "null"
        // rather than throwing.
        detail_art_img_tvtype.setText(""+weburl);
        String url = artDetailhomeBean.getArtDetailUrlBean().getImgUrl();
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.kong_art)
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,5)})
                .into(detail_art_img_iv);

        // The listener captures weburl from this call, so each rebind replaces the target the row
        // opens; ShopWebActivity receives it under the "url" key.
        lin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", weburl);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
