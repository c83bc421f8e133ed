/*
 * Lays out one article text, given as an HTML-like string, across thirteen TextViews, splitting it
 * at <center>…</center> blocks so centered and left-aligned pieces sit in separate views. The
 * constructor finds the views and applies a regular font from assets. refreshUI resets every view,
 * sets the tap action and text color from the bean's link, then fills views through a fixed
 * nesting of up to four centered blocks. Pieces containing <b> go through setRichText, which swaps
 * bold and two font colors for text markers, parses the rest, and rebuilds the styling as spans.
 * setRichText reads the Context that refreshUI stores.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CustomTypefaceSpan;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each refreshUI call resets click handling, color and visibility on all thirteen views before
 * filling any, so state left from an earlier call does not show through.
 */
public class ArtDetailTextHolder {
	/**
	 * Views 1 to 12 take the pieces cut around centered blocks, three per level: left text before,
	 * the centered text, and left text after; tv3, tv6 and tv9 are shown only when no further
	 * center block follows.
	 */
	private TextView detail_art_tv1;
	private TextView detail_art_tv2;
	private TextView detail_art_tv3;
	private TextView detail_art_tv4;
	private TextView detail_art_tv5;
	private TextView detail_art_tv6;
	private TextView detail_art_tv7;
	private TextView detail_art_tv8;
	private TextView detail_art_tv9;
	private TextView detail_art_tv10;
	private TextView detail_art_tv11;
	private TextView detail_art_tv12;
	/**
	 * Shown alone, left-aligned, only when the content has no <center> tag at all.
	 */
	private TextView detail_art_tv;
	/**
	 * Regular face, applied to every view in the constructor.
	 */
	private Typeface face;
	/**
	 * Bold face, used only by setRichText for the text between <b> and </b>.
	 */
	private Typeface face2;
	/**
	 * Set at the start of refreshUI and read by setRichText for drawables and colors; null until
	 * the first refreshUI call.
	 */
	private Context content;

	/**
	 * With a null view every field stays null, and refreshUI dereferences all thirteen views
	 * without checks, so it requires a holder built from a view that contains every one of these
	 * ids.
	 */
	public ArtDetailTextHolder(View view) {
		if (view != null) {
			detail_art_tv1 = (TextView) view.findViewById(R.id.detail_art_tv1);
			detail_art_tv2 = (TextView) view.findViewById(R.id.detail_art_tv2);
			detail_art_tv3 = (TextView) view.findViewById(R.id.detail_art_tv3);
			detail_art_tv4 = (TextView) view.findViewById(R.id.detail_art_tv4);
			detail_art_tv5 = (TextView) view.findViewById(R.id.detail_art_tv5);
			detail_art_tv6 = (TextView) view.findViewById(R.id.detail_art_tv6);
			detail_art_tv7 = (TextView) view.findViewById(R.id.detail_art_tv7);
			detail_art_tv8 = (TextView) view.findViewById(R.id.detail_art_tv8);
			detail_art_tv9 = (TextView) view.findViewById(R.id.detail_art_tv9);
			detail_art_tv10 = (TextView) view.findViewById(R.id.detail_art_tv10);
			detail_art_tv11 = (TextView) view.findViewById(R.id.detail_art_tv11);
			detail_art_tv12 = (TextView) view.findViewById(R.id.detail_art_tv12);
			detail_art_tv = (TextView) view.findViewById(R.id.detail_art_tv);
			// Both typefaces are loaded once per holder here, not on each refresh.
			face = Typeface.createFromAsset(App
					.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");
			face2 = Typeface.createFromAsset(App
					.getAppContext().getAssets(), "fonts/LanTingHeiB.ttf");
			detail_art_tv.setTypeface(face);
			detail_art_tv1.setTypeface(face);
			detail_art_tv2.setTypeface(face);
			detail_art_tv3.setTypeface(face);
			detail_art_tv4.setTypeface(face);
			detail_art_tv5.setTypeface(face);
			detail_art_tv6.setTypeface(face);
			detail_art_tv7.setTypeface(face);
			detail_art_tv8.setTypeface(face);
			detail_art_tv9.setTypeface(face);
			detail_art_tv10.setTypeface(face);
			detail_art_tv11.setTypeface(face);
			detail_art_tv12.setTypeface(face);
		}

	}

	/**
	 * Fills the views from the bean's text content, which must be non-null since toString is
	 * called on it; the context is stored first so that setRichText, called further down, can
	 * reach resources.
	 */
	public void refreshUI(final ArtDetailhomeBean bean,final Context content) {
		this.content = content;
		String contextStr ;
		contextStr = bean.getArtDetailTextBean().getContent().toString();
		// The link alone decides whether the text is tappable and which color it gets.
		final String links = bean.getArtDetailTextBean().getLinks();

		OnClickListener onClickListener = new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Uses the Context passed to this call, captured by the listener, and hands the
				// link to the web screen under the key url.
				Intent brandIntent = new Intent(content, ShopWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", links);
				brandIntent.putExtras(bundle);
				content.startActivity(brandIntent);
			}
		};

		// Null, an empty string and the literal text null all count as no link. With a link every
		// view opens it on tap and turns blue; otherwise listeners are removed and the text turns
		// grey, so a view filled earlier with a link does not keep its handler.
		if (links != null && links != "" && !"null".equals(links) &&!"".equals(links)) {
			detail_art_tv.setOnClickListener(onClickListener);
			detail_art_tv1.setOnClickListener(onClickListener);
			detail_art_tv2.setOnClickListener(onClickListener);
			detail_art_tv3.setOnClickListener(onClickListener);
			detail_art_tv4.setOnClickListener(onClickListener);
			detail_art_tv5.setOnClickListener(onClickListener);
			detail_art_tv6.setOnClickListener(onClickListener);
			detail_art_tv7.setOnClickListener(onClickListener);
			detail_art_tv8.setOnClickListener(onClickListener);
			detail_art_tv9.setOnClickListener(onClickListener);
			detail_art_tv10.setOnClickListener(onClickListener);
			detail_art_tv11.setOnClickListener(onClickListener);
			detail_art_tv12.setOnClickListener(onClickListener);
			detail_art_tv.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv1.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv2.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv3.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv4.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv5.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv6.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv7.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv8.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv9.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv10.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv11.setTextColor(Color.parseColor("#3399FF"));
			detail_art_tv12.setTextColor(Color.parseColor("#3399FF"));
		}else {
			detail_art_tv.setOnClickListener(null);
			detail_art_tv1.setOnClickListener(null);
			detail_art_tv2.setOnClickListener(null);
			detail_art_tv3.setOnClickListener(null);
			detail_art_tv4.setOnClickListener(null);
			detail_art_tv5.setOnClickListener(null);
			detail_art_tv6.setOnClickListener(null);
			detail_art_tv7.setOnClickListener(null);
			detail_art_tv8.setOnClickListener(null);
			detail_art_tv9.setOnClickListener(null);
			detail_art_tv10.setOnClickListener(null);
			detail_art_tv11.setOnClickListener(null);
			detail_art_tv12.setOnClickListener(null);
			detail_art_tv.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv1.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv2.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv3.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv4.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv5.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv6.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv7.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv8.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv9.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv10.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv11.setTextColor(Color.parseColor("#4A4A4A"));
			detail_art_tv12.setTextColor(Color.parseColor("#4A4A4A"));
		}
		// The pattern matches a newline character; Html.fromHtml collapses newlines like other
		// whitespace, so they become <br> to survive as line breaks, and this happens before
		// splitting so strDeleteBar can find them.
		contextStr =  contextStr.replaceAll("\\n", "<br>");
		// Hide everything first; each branch below makes visible only the views it fills, so with
		// fewer center blocks the later views stay hidden.
		detail_art_tv.setVisibility(View.GONE);
		detail_art_tv1.setVisibility(View.GONE);
		detail_art_tv2.setVisibility(View.GONE);
		detail_art_tv3.setVisibility(View.GONE);
		detail_art_tv4.setVisibility(View.GONE);
		detail_art_tv5.setVisibility(View.GONE);
		detail_art_tv6.setVisibility(View.GONE);
		detail_art_tv7.setVisibility(View.GONE);
		detail_art_tv8.setVisibility(View.GONE);
		detail_art_tv9.setVisibility(View.GONE);
		detail_art_tv10.setVisibility(View.GONE);
		detail_art_tv11.setVisibility(View.GONE);
		detail_art_tv12.setVisibility(View.GONE);
		
		/**
		 * 判断内容中是否包含center标签，如果包含，按标签的索引位置切分，
		 * 左、中分别放进不同等级的标签中。默认都是左边。没有center的情况
		 * 存入detail_art_tv中；
		 */

		if(contextStr.contains("<center>")){
			// Text before the first <center>; empty when the content opens with the tag, and then
			// tv1 stays hidden.
			String context1 = contextStr.substring(0, contextStr.indexOf("<center>"));
			// Runs from the opening tag up to the first </center>, so the piece still starts with
			// the literal <center> text; its alignment comes from gravity. If no </center>
			// follows, indexOf gives -1 and substring throws, so every <center> must be closed.
			String context2 = contextStr.substring(contextStr.indexOf("<center>"), contextStr.indexOf("</center>"));
			// Line breaks inside the centered piece are dropped so it renders as one centered run.
			context2 = context2.replaceAll("<br>", "");
			// The 9 is the length of </center>. Example: A<br><center>T</center>B gives context1
			// A<br>, context2 <center>T and context3 B.
			String context3 = contextStr.substring(contextStr.indexOf("</center>")+9, contextStr.length());
			MyLog.e("ArtDetail", "context1=="+context1);
			MyLog.e("ArtDetail", "context2=="+context2);
			MyLog.e("ArtDetail", "context3=="+context3);
			
			//可以放到第一个,第一标签
			if (context1.length()>0) {
				detail_art_tv1.setVisibility(View.VISIBLE);
				detail_art_tv1.setGravity(Gravity.LEFT);
				
				// Only text with <b> takes the span-building path; anything else, including
				// colored text without bold, goes straight to Html.fromHtml.
				if(context1.contains("<b>")){
					setRichText(context1,detail_art_tv1);
				}else{
					detail_art_tv1.setText(Html.fromHtml(context1));
				}
			}else {
				detail_art_tv1.setVisibility(View.GONE);
				MyLog.e("ArtDetail", "111长度="+context1.length());
			}

			//第二个标签
			if (context2.length()>0) {
				detail_art_tv2.setGravity(Gravity.CENTER);
				detail_art_tv2.setVisibility(View.VISIBLE);
				if(context2.contains("<b>")){
					setRichText(context2,detail_art_tv2);
				}else{
					detail_art_tv2.setText(Html.fromHtml(context2));
				}
			}else {
				detail_art_tv2.setVisibility(View.GONE);
				MyLog.e("ArtDetail", "222长度="+context2.length());
			}

			//第三个标签
			if (context3.length()>0) {
				
				// When the remainder holds another centered block, tv3 stays hidden and the
				// remainder is cut again the same way into tv4, tv5 and tv6; each deeper level
				// repeats this one step.
				if(!context3.contains("<center>")){
					detail_art_tv3.setVisibility(View.VISIBLE);
					detail_art_tv3.setGravity(Gravity.LEFT);
					if(context3.contains("<b>")){
						setRichText(context3,detail_art_tv3);
					}else{
						detail_art_tv3.setText(Html.fromHtml(context3));
					}
				}else {
					detail_art_tv3.setVisibility(View.GONE);
					MyLog.e("ArtDetail", "还有center=="+context3);
					String context4 = context3.substring(0, context3.indexOf("<center>"));
					MyLog.e("ArtDetail", "context4=="+context4);
					String context5 = context3.substring(context3.indexOf("<center>"), context3.indexOf("</center>"));
					MyLog.e("ArtDetail", "context5=="+context5);
					String context6 = context3.substring(context3.indexOf("</center>")+9, context3.length());
					
					// Removes one leading line break, so a newline right after </center> does not
					// open the next view with a blank line.
					context4 = strDeleteBar(context4);
					//第四个标签
					if (context4.length()>0) {
						detail_art_tv4.setVisibility(View.VISIBLE);
						detail_art_tv4.setGravity(Gravity.LEFT);
						if(context4.contains("<b>")){
							setRichText(context4,detail_art_tv4);
						}else{
							detail_art_tv4.setText(Html.fromHtml(context4));
						}
					}else {
						detail_art_tv4.setVisibility(View.GONE);
						MyLog.e("ArtDetail", "4444长度="+context4.length());
					}

					
					if (context5.length()>0) {
						detail_art_tv5.setVisibility(View.VISIBLE);
						detail_art_tv5.setGravity(Gravity.CENTER);
						if(context5.contains("<b>")){
							setRichText(context5,detail_art_tv5);
						}else{
							detail_art_tv5.setText(Html.fromHtml(context5));
						}
					}else {
						detail_art_tv5.setVisibility(View.GONE);
					}

					if (context6.length()>0) {
						// A third centered block moves the split down to tv7, tv8 and tv9.
						if(!context6.contains("<center>")){
							detail_art_tv6.setVisibility(View.VISIBLE);
							detail_art_tv6.setGravity(Gravity.LEFT);
							if(context6.contains("<b>")){
								setRichText(context6,detail_art_tv6);
							}else{
								detail_art_tv6.setText(Html.fromHtml(context6));
							}
						}else {
							detail_art_tv6.setVisibility(View.GONE);
							MyLog.e("ArtDetail", "还有center=="+context6);
							String context7 = context6.substring(0, context6.indexOf("<center>"));
							MyLog.e("ArtDetail", "context7=="+context7);
							String context8 = context6.substring(context6.indexOf("<center>"), context6.indexOf("</center>"));
							context8 = context8.replaceAll("<br>", "");
							MyLog.e("ArtDetail", "context8=="+context8);
							String context9 = context6.substring(context6.indexOf("</center>")+9, context6.length());
							MyLog.e("ArtDetail", "context9=="+context9);

							context7 = strDeleteBar(context7);
							//第七个标签
							if (context7.length()>0) {
								detail_art_tv7.setVisibility(View.VISIBLE);
								detail_art_tv7.setGravity(Gravity.LEFT);
								if(context7.contains("<b>")){
									setRichText(context7,detail_art_tv7);
								}else{
									detail_art_tv7.setText(Html.fromHtml(context7));
								}
							}else {
								detail_art_tv7.setVisibility(View.GONE);
							}


							context8 = strDeleteBar(context8);
							//第八个标签
							if (context8.length()>0) {
								detail_art_tv8.setVisibility(View.VISIBLE);
								detail_art_tv8.setGravity(Gravity.CENTER);
								if(context8.contains("<b>")){
									setRichText(context8,detail_art_tv8);
								}else{
									detail_art_tv8.setText(Html.fromHtml(context8));
								}
							}else {
								detail_art_tv8.setVisibility(View.GONE);
							}

							context9 = strDeleteBar(context9);
							//第九个标签
							if (context9.length()>0) {
								// A fourth centered block is split into tv10, tv11 and tv12, the
								// last level.
								if(!context9.contains("<center>")){
									detail_art_tv9.setVisibility(View.VISIBLE);
									detail_art_tv9.setGravity(Gravity.LEFT);
									if(context9.contains("<b>")){
										setRichText(context9,detail_art_tv9);
									}else{
										detail_art_tv9.setText(Html.fromHtml(context9));
									}
								}else {
									detail_art_tv9.setVisibility(View.GONE);
									String context10 = context9.substring(0, context9.indexOf("<center>"));
									String context11 = context9.substring(context9.indexOf("<center>"), context9.indexOf("</center>"));
									String context12 = context9.substring(context9.indexOf("</center>")+9, context9.length());

									MyLog.e("ArtDetail", "context10=="+context10);
									MyLog.e("ArtDetail", "context11=="+context11);
									MyLog.e("ArtDetail", "context12=="+context12);
									
									context10 = strDeleteBar(context10);
									//第10个标签
									if (context10.length()>0) {
										detail_art_tv10.setVisibility(View.VISIBLE);
										detail_art_tv10.setGravity(Gravity.LEFT);
										if(context10.contains("<b>")){
											setRichText(context10,detail_art_tv10);
										}else{
											detail_art_tv10.setText(Html.fromHtml(context10));
										}
									}else {
										detail_art_tv10.setVisibility(View.GONE);
									}

									context11 = strDeleteBar(context11);
									//第11个标签
									if (context11.length()>0) {
										detail_art_tv11.setVisibility(View.VISIBLE);
										detail_art_tv11.setText(Html.fromHtml(context11));
										detail_art_tv11.setGravity(Gravity.CENTER);
										if(context11.contains("<b>")){
											setRichText(context11,detail_art_tv11);
										}else{
											detail_art_tv11.setText(Html.fromHtml(context11));
										}
									}else {
										detail_art_tv11.setVisibility(View.GONE);
									}

									context12 = strDeleteBar(context12);
									//第12个标签
									if (context12.length()>0) {
										MyLog.e("ArtDetail", "context12截取后="+context12);
										// No further splitting happens here: if context12 still
										// holds a <center>, the whole rest, tags included, goes
										// into tv12 centered instead of left.
										if(!context12.contains("<center>")){
											detail_art_tv12.setVisibility(View.VISIBLE);
											detail_art_tv12.setGravity(Gravity.LEFT);
											if(context12.contains("<b>")){
												setRichText(context12,detail_art_tv12);
											}else{
												detail_art_tv12.setText(Html.fromHtml(context12));
											}
										}else {
											detail_art_tv12.setVisibility(View.VISIBLE);
											detail_art_tv12.setGravity(Gravity.CENTER);
											if(context12.contains("<b>")){
												setRichText(context12,detail_art_tv12);
											}else{
												detail_art_tv12.setText(Html.fromHtml(context12));
											}
										}
									}else {
										detail_art_tv12.setVisibility(View.GONE);
									}
								}
							}else {
								detail_art_tv9.setVisibility(View.GONE);
							}
						}
					}else {
						detail_art_tv6.setVisibility(View.GONE);
					}
				}
			}else {
				detail_art_tv3.setVisibility(View.GONE);
			}
		}else {
			// Without any center tag the whole content goes into the standalone view,
			// left-aligned.
			detail_art_tv.setVisibility(View.VISIBLE);
			detail_art_tv.setGravity(Gravity.LEFT);
			if(contextStr.contains("<b>")){
				setRichText(contextStr,detail_art_tv);
			}else{
				detail_art_tv.setText(Html.fromHtml(contextStr));
			}
		}
	}

	/**
	 * 去除开头的<br>
	 */
	private String strDeleteBar(String str){
		// Only one <br> is removed and only at index 0, 4 being its length: <br><br>X becomes
		// <br>X, while X<br> is returned unchanged.
		if(str.indexOf("<br>")==0){
			StringBuffer sb = new StringBuffer(str);
			sb.delete(0, 4);
			str = sb.toString();
		}
		return str;
	}
	/**
	 * Turns an HTML piece into a styled string: bold and the two recognised font colors become
	 * spans, while every other tag is parsed by Html.fromHtml and then reduced to plain text by
	 * toString. Relies on the content field set by refreshUI.
	 */
	private void setRichText(String str, TextView main_fragment_new_name) {

		String des1 = str;
		// Tags are swapped for plain-text markers before parsing because Html.fromHtml would
		// consume them and toString would drop the spans it made; the markers stay in the text so
		// their positions can be found afterwards. Only these two exact color values are
		// recognised.
		des1= des1.replaceAll("<font color=\"#e51f1f\">", "RED");
		des1= des1.replaceAll("<font color=\"#58c1e8\">", "BLU");
		des1= des1.replaceAll("</font>", "END");
		// Bold markers are four characters long, the same as the four-character names they are
		// renamed to below.
		des1= des1.replaceAll("<b>", "方正粗头");
		des1= des1.replaceAll("</b>", "方正粗尾");
		// After toString, des1 is plain text that still contains the markers, and every index
		// recorded later refers to this text.
		Spanned des = Html.fromHtml(des1);
		des1 = des.toString();
		Map<Integer, Integer> boldbmap = new HashMap<Integer, Integer>();
		// Each pass maps the start of the first head marker to the start of the first tail marker,
		// then renames both to other four-character strings, so no position shifts and the next
		// pass finds the next pair. Example: a方正粗头bc方正粗尾d records 1 to 7.
		while(des1.contains("方正粗头")){
			boldbmap.put(des1.indexOf("方正粗头"), des1.indexOf("方正粗尾"));
			StringBuffer sb = new StringBuffer(des1);
			// Both replaces use positions taken from des1; they stay valid in sb because the first
			// replace keeps the length.
			sb.replace(des1.indexOf("方正粗头"), des1.indexOf("方正粗头")+4, "要替换头");
			sb.replace(des1.indexOf("方正粗尾"), des1.indexOf("方正粗尾")+4, "要替换尾");
			des1 = sb.toString();
		}
		Map<Integer, Integer> COLORmap = new HashMap<Integer, Integer>();
		// Each red start is paired with the first END after it; each blue start with the first
		// END still in the string at that moment. Red is handled entirely before blue.
		while(des1.contains("RED")){
			// Key is the start of the three-character marker, value the start of its END; if no
			// END follows, the value is -1 and the replace below throws, so each recognised <font>
			// must be closed.
			COLORmap.put(des1.indexOf("RED"), des1.indexOf("END", des1.indexOf("RED")));
			StringBuffer sb = new StringBuffer(des1);
			// The new names also have three characters, keeping every recorded position valid.
			sb.replace(des1.indexOf("RED"), des1.indexOf("RED")+3, "红颜色");
			sb.replace(des1.indexOf("END", des1.indexOf("RED")), des1.indexOf("END", des1.indexOf("RED"))+3, "颜色尾");
			des1 = sb.toString();
		}
		while(des1.contains("BLU")){
			COLORmap.put(des1.indexOf("BLU"), des1.indexOf("END"));
			StringBuffer sb = new StringBuffer(des1);
			sb.replace(des1.indexOf("BLU"), des1.indexOf("BLU")+3, "蓝颜色");
			sb.replace(des1.indexOf("END"), des1.indexOf("END")+3, "颜色尾");
			des1 = sb.toString();
		}
		// The spannable text still contains every placeholder; they are hidden below instead of
		// removed, so the recorded positions can be used as span bounds directly.
		SpannableString s1 = new SpannableString(des1);
		for (Iterator<?> iterator = boldbmap.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry<Integer, Integer> entry = (java.util.Map.Entry<Integer, Integer>) iterator.next();
			// Bold covers the head placeholder and the bold text, ending where the tail
			// placeholder begins.
			s1.setSpan(new CustomTypefaceSpan("monospace", face2),entry.getKey(), entry.getValue() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Drawable edittt = content.getResources().getDrawable(R.drawable.me_about_logo);
			// A drawable with zero bounds gives an image span of zero width, and the span stands
			// in for the four placeholder characters it covers, so they take no space on screen.
			edittt.setBounds(0, 0, 0, 0);
			ImageSpan appspan = new ImageSpan(edittt,ImageSpan.ALIGN_BASELINE);
			s1.setSpan(appspan, entry.getKey(),entry.getKey()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Drawable edittt3 = content.getResources().getDrawable(R.drawable.me_about_logo);
			edittt3.setBounds(0, 0, 0, 0);
			ImageSpan appspan3 = new ImageSpan(edittt3,ImageSpan.ALIGN_BASELINE);
			s1.setSpan(appspan3, entry.getValue(),entry.getValue()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (Iterator<?> iterator = COLORmap.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry<Integer, Integer> entry = (java.util.Map.Entry<Integer, Integer>) iterator.next();
			// The range starts at the renamed marker, so checking its text tells red ranges from
			// blue ones.
			String fontColor = des1.substring(entry.getKey(), entry.getValue()); 
			if (fontColor.contains("红颜色")) {
				s1.setSpan(new ForegroundColorSpan(content.getResources().getColor(R.color.art_h5_red)),entry.getKey(), entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			if (fontColor.contains("蓝颜色")) {
				s1.setSpan(new ForegroundColorSpan(content.getResources().getColor(R.color.art_h5_blue)),entry.getKey(), entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			Drawable edittt = content.getResources().getDrawable(R.drawable.me_about_logo);
			edittt.setBounds(0, 0, 0, 0);
			ImageSpan appspan = new ImageSpan(edittt,ImageSpan.ALIGN_BASELINE);
			// Color placeholders are three characters, hence +3 here against +4 for bold.
			s1.setSpan(appspan, entry.getKey(),entry.getKey()+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Drawable edittt3 = content.getResources().getDrawable(R.drawable.me_about_logo);
			edittt3.setBounds(0, 0, 0, 0);
			ImageSpan appspan3 = new ImageSpan(edittt3,ImageSpan.ALIGN_BASELINE);
			s1.setSpan(appspan3, entry.getValue(),entry.getValue()+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// LinkMovementMethod lets clickable spans in the text react to taps; after it is set the
		// view shows the styled result.
		main_fragment_new_name.setMovementMethod(LinkMovementMethod.getInstance());
		main_fragment_new_name.setText(s1);
	}


}
