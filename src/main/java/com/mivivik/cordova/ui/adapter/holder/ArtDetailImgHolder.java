/*
 * Binds one image block of an article detail page. The constructor finds the image and caption
 * views and sets the caption font. refreshUI, which needs those views, fills in the caption, sizes
 * the image to the screen width and loads it with Glide. It also wires a click that opens a web
 * page when a redirect URL exists, or otherwise opens the image browser for non-GIF images.
 */
package com.mivivik.cordova.ui.adapter.holder;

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
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.ui.activity.ImageBrowserActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.bean.ArtDetailhomeBean;

import java.util.ArrayList;
import java.util.List;

public class ArtDetailImgHolder {
	private final View convertView;
	private ImageView detail_art_img_iv;
	private TextView detail_art_img_tv;

	public ArtDetailImgHolder(View convertView, ArtDetailhomeBean artDetailhomeBean) {
		this.convertView = convertView;
		if (convertView != null) {
			detail_art_img_iv = (ImageView) convertView.findViewById(R.id.detail_art_img_iv);
			detail_art_img_tv = (TextView) convertView.findViewById(R.id.detail_art_img_tv);
			// The typeface is read from the assets each time a holder is built.
			Typeface typeFace = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");
			detail_art_img_tv.setTypeface(typeFace);
		}
	}

	public void refreshUI(final ArtDetailhomeBean artDetailhomeBean, final Context context) {
		String notes = artDetailhomeBean.getArtDetailImgBean().getNotes();
		// Null, empty and the literal text "null" all count as no caption, so the caption view is
		// hidden.
		if (notes == null || notes.equals("") || notes.equals("null")) {
			detail_art_img_tv.setVisibility(View.GONE);
		} else {
			detail_art_img_tv.setVisibility(View.VISIBLE);
			detail_art_img_tv.setText(notes);
		}
		
		// 获取图片动态高度
		double width = artDetailhomeBean.getArtDetailImgBean().getWidth();
		double height = artDetailhomeBean.getArtDetailImgBean().getHeight();
		ViewGroup.LayoutParams para = detail_art_img_iv.getLayoutParams();

		int screenWidth = CommonUtils.getScreenWidth(context);
		screenWidth = screenWidth - 20;
		// The height keeps the image's aspect ratio at the screen width minus 20: a 1080 screen
		// and an 800 by 600 image give 1060 times 0.75, which is 795.
		double Height = screenWidth * (height / width);
		para.height = (int) Height;

		final String Purl = artDetailhomeBean.getArtDetailImgBean().getUrl();
		final String end = Purl.substring(Purl.lastIndexOf('.'));
		if(end.equals(".gif")){
			// The GIF branch loads an animation; both branches cache the source on disk and skip
			// the fade-in.
			Glide.with(context).load(Purl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).dontAnimate().into(detail_art_img_iv);
		}else{
			Glide.with(context).load(Purl).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).dontAnimate().into(detail_art_img_iv);
		}
		
		final String weburl = artDetailhomeBean.getArtDetailImgBean().getRedirectUrl();

		// The image browser gets a one-item list holding just this image's URL.
		final List<String> ViewPagerlists = new ArrayList<String>();
		ViewPagerlists.add(artDetailhomeBean.getArtDetailImgBean().getUrl());

		detail_art_img_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLog.e("zhangsan", "携带web链接=" + weburl);
				// The redirect URL is treated as absent under the same rule as the caption.
				if (weburl != null && !weburl.equals("") && !weburl.equals("null")) {
					Intent mIntent = new Intent(context, ShopWebActivity.class);
					// 设置跳转Bundle
					Bundle mBundle = new Bundle();
					mBundle.putString("url", weburl);
					// 存入Intent
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);

				} else {

					// 查看大图
					if (!end.equals(".gif")) {

						// The image list is shared through the App instance rather than the
						// Intent, and only the caption travels in the bundle under "content". A
						// GIF with no redirect does nothing on click.
						App.getAppInstance().setPictureList(ViewPagerlists);

						Intent mIntent = new Intent(context, ImageBrowserActivity.class);
						// 设置跳转Bundle
						Bundle mBundle = new Bundle();
						mBundle.putString("content", artDetailhomeBean.getArtDetailImgBean().getNotes());
						mIntent.putExtras(mBundle);
						context.startActivity(mIntent);
					}
				}
			}
		});
	}

}
