/*
 * Binds a list of received comment notifications to rows of one layout, caching each row's child
 * views in a ViewHolder stored as the row's tag so recycled rows skip the lookups. Each row shows
 * the commenter's avatar, name, time and decoded text. It can also show a reply-to line and a
 * quoted parent comment, plus one preview card picked by the discuss type: 2 fills the timeline
 * card, 1 the article card, and 3 reuses the article card for a love item. Deleted content shows a
 * placeholder text instead of a card. Tapping a card opens the matching detail activity, and the
 * reply button opens EditDiscussActivity with the ids needed to answer this comment.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.oldui.bean.NewsReceivedBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsReceivedAdapter extends BaseAdapter{
    /**
     * Held by reference rather than copied, so getCount, getItem and getView always read the
     * caller's current list.
     */
    private  final List<NewsReceivedBean> newslists;
	/**
	 * Used both to inflate rows and to start the detail and reply activities from the click
	 * handlers.
	 */
	private  final Context context;
	
	public NewsReceivedAdapter(Context context,List<NewsReceivedBean> newslists) {
		this.newslists = newslists;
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
		// The row id is simply the position, so ids follow positions rather than items when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflated with no parent, so the row's own layout params come from the ListView when
			// it is attached.
			convertView = View.inflate(context, R.layout.layout_fragment_mydiscuss, null);
			holder = new ViewHolder();
			holder.my_discuss_avatar = (RoundedImageView) convertView
					.findViewById(R.id.my_discuss_avatar);
			holder.my_discuss_username = (TextView) convertView
					.findViewById(R.id.my_discuss_username);
			holder.my_discuss_time = (TextView) convertView
					.findViewById(R.id.my_discuss_time);
			holder.back_receive = (TextView) convertView
					.findViewById(R.id.back_receive);
			holder.my_discuss_p = (TextView) convertView
					.findViewById(R.id.my_discuss_p);
			holder.my_discuss_top = (TextView) convertView
					.findViewById(R.id.my_discuss_top);
			holder.my_discuss_content = (TextView) convertView
					.findViewById(R.id.my_discuss_content);
			holder.my_discuss_kong = (TextView) convertView
					.findViewById(R.id.my_discuss_kong);
			holder.my_discuss_p_context = (LinearLayout) convertView
					.findViewById(R.id.my_discuss_p_context);
			holder.my_discuss_pa = (TextView) convertView
					.findViewById(R.id.my_discuss_pa);
			holder.my_discuss_top2 = (TextView) convertView
					.findViewById(R.id.my_discuss_top2);
			holder.my_discuss_pname = (TextView) convertView
					.findViewById(R.id.my_discuss_pname);
			holder.my_discuss_ptext = (TextView) convertView
					.findViewById(R.id.my_discuss_ptext);
			// 文章
			holder.my_discuss_art = (LinearLayout) convertView
					.findViewById(R.id.my_discuss_art);
			holder.my_discuss_art_img = (ImageView) convertView
					.findViewById(R.id.my_discuss_art_img);
			holder.my_discuss_art_title = (TextView) convertView
					.findViewById(R.id.my_discuss_art_title);
			holder.my_discuss_art_tag = (TextView) convertView
					.findViewById(R.id.my_discuss_art_tag);
			// 时间轴
			holder.my_discuss_timeline = (LinearLayout) convertView
					.findViewById(R.id.my_discuss_timeline);
			holder.my_discuss_timeline_img = (ImageView) convertView
					.findViewById(R.id.my_discuss_timeline_img);
			holder.my_discuss_timeline_movie = (TextView) convertView
					.findViewById(R.id.my_discuss_timeline_movie);
			holder.my_discuss_timeline_moviedesc = (TextView) convertView
					.findViewById(R.id.my_discuss_timeline_moviedesc);

			// Storing the holder as the tag is what lets the else branch below reuse the cached
			// views for a recycled row.
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

				// The literal text "null", not a null reference, marks a comment with no parent
				// user; otherwise the reply-to line reads, for example, "A你:" for a parent user
				// "A".
				String pName=newslists.get(position).getpUserName();
				if(!pName.equals("null")){
					holder.my_discuss_top.setVisibility(View.VISIBLE);
					holder.my_discuss_p.setVisibility(View.VISIBLE);
					holder.my_discuss_p.setText(pName+"你:");
				}else{
					holder.my_discuss_p.setVisibility(View.GONE);
					holder.my_discuss_top.setVisibility(View.GONE);
				}
				// The quoted block is shown only when the parent content is not the text "null".
				String pContent=newslists.get(position).getpContent();
				String thirdUserName=newslists.get(position).getThirdUserName();
				if(!pContent.equals("null")){
					holder.my_discuss_p_context.setVisibility(View.VISIBLE);
					// With a third user, the quote names both users: for parent "A" and third user
					// "B", my_discuss_pa shows "A" and my_discuss_pname shows "B:". Without one,
					// my_discuss_pa is hidden and my_discuss_pname shows "A:".
					if(!thirdUserName.equals("null")){
						holder.my_discuss_pa.setVisibility(View.VISIBLE);
						holder.my_discuss_pa.setText(pName);
						holder.my_discuss_top2.setVisibility(View.VISIBLE);
						holder.my_discuss_pname.setText(thirdUserName+":");
					}else{
						holder.my_discuss_pa.setVisibility(View.GONE);
						holder.my_discuss_top2.setVisibility(View.GONE);
						holder.my_discuss_pname.setText(pName+":");
					}
					// Decoded the same way as the main content below.
					holder.my_discuss_ptext.setText(CommonUtils.decode(newslists.get(position).getpContent()));
				}else{
					holder.my_discuss_p_context.setVisibility(View.GONE);
				}
				
		
		holder.my_discuss_username.setText(newslists.get(position)
				.getUserName().toString());
		
		// CommonUtils.transhms is given the pattern "dd/MM,yyyy", unlike the "yyyy.MM.dd" used by
		// the search list.
		holder.my_discuss_time.setText(CommonUtils.transhms(newslists.get(position)
				.getCreatedTime(),"dd/MM,yyyy"));
		
		holder.my_discuss_content.setText(CommonUtils.decode(newslists.get(position)
				.getContent().toString()));
		
		// Picasso shows the placeholder while loading and the same drawable on failure; because it
		// tracks requests per target view, a recycled row's newer request replaces the older one.
		Picasso.with(App.getAppContext())
				.load(newslists.get(position).getAvatarUrl())
				.placeholder(R.drawable.kong_dep_small)
				.error(R.drawable.kong_dep_small)
				.into(holder.my_discuss_avatar);

		/**
		 * 根据评论的类型
		 * 
		 * @1 文章评论
		 */
		int type = newslists.get(position).getDiscussType();
		// Each branch sets the visibility of all three areas (deleted text, timeline card, article
		// card) because a recycled row may last have shown a different type.
		if (type == 2) {
			// When the timeline item is deleted, only the placeholder text is shown and no cover
			// is loaded.
			if (newslists.get(position).getTimeDiscuss().isDel()) {
				holder.my_discuss_kong.setVisibility(View.VISIBLE);
				holder.my_discuss_timeline.setVisibility(View.GONE);
				holder.my_discuss_art.setVisibility(View.GONE);
			} else {// 时光轴
				holder.my_discuss_kong.setVisibility(View.GONE);
				holder.my_discuss_timeline.setVisibility(View.VISIBLE);
				holder.my_discuss_art.setVisibility(View.GONE);
				
				holder.my_discuss_timeline_movie.setText(newslists.get(position)
						.getTimeDiscuss().getTitleContent());
				
				holder.my_discuss_timeline_moviedesc.setText(newslists.get(position)
						.getTimeDiscuss().getTips());
				
				Picasso.with(App.getAppContext())
						.load(newslists.get(position).getTimeDiscuss()
								.getCoverUrl()).placeholder(R.drawable.kong_dep_small)
						.error(R.drawable.kong_dep_small)
						.into(holder.my_discuss_timeline_img);
			}
		} else if (type == 1) {
			// Type 1 is an article comment; its card shows the title, article class and cover.
			if (newslists.get(position).getArtDiscuss().isDel()) {
				holder.my_discuss_kong.setVisibility(View.VISIBLE);
				holder.my_discuss_timeline.setVisibility(View.GONE);
				holder.my_discuss_art.setVisibility(View.GONE);
			} else {
				holder.my_discuss_kong.setVisibility(View.GONE);
				holder.my_discuss_timeline.setVisibility(View.GONE);
				holder.my_discuss_art.setVisibility(View.VISIBLE);
				holder.my_discuss_art_title.setText(newslists.get(position)
						.getArtDiscuss().getTitle().toString());
				holder.my_discuss_art_tag.setText(newslists.get(position)
						.getArtDiscuss().getArticleClass().toString());
				Picasso.with(App.getAppContext())
						.load(newslists.get(position).getArtDiscuss()
								.getCoverUrl())
						.placeholder(R.drawable.kong_dep_small)
						.error(R.drawable.kong_dep_small)
						.into(holder.my_discuss_art_img);
			}
		} else if (type == 3) {// 出镜

			// Type 3 reuses the article card's views, filling the tag with getDisserClass instead
			// of the article class.
			if (newslists.get(position).getLoveDiscuss().isDel()) {
				holder.my_discuss_kong.setVisibility(View.VISIBLE);
				holder.my_discuss_timeline.setVisibility(View.GONE);
				holder.my_discuss_art.setVisibility(View.GONE);
			} else {
				holder.my_discuss_kong.setVisibility(View.GONE);
				holder.my_discuss_timeline.setVisibility(View.GONE);
				holder.my_discuss_art.setVisibility(View.VISIBLE);

				holder.my_discuss_art_title.setText(newslists.get(position)
						.getLoveDiscuss().getTitle().toString());
				holder.my_discuss_art_tag.setText(newslists.get(position)
						.getLoveDiscuss().getDisserClass().toString());
				Picasso.with(App.getAppContext())
						.load(newslists.get(position).getLoveDiscuss()
								.getCoverUrl())
						.placeholder(R.drawable.kong_dep_small)
						.error(R.drawable.kong_dep_small)
						.into(holder.my_discuss_art_img);
			}
		}

		// Set on every bind, even while the card is hidden, and replaces the listener left from
		// the row's previous item. The id goes in as an int under "contentId".
		holder.my_discuss_timeline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyLog.e("devtag", "时间轴 id="+newslists.get(position).getTimeDiscuss().getId());
				Intent intent=new Intent(context,TimeLineDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("contentId", newslists.get(position).getTimeDiscuss().getId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// One listener serves both types 1 and 3, since they share this card, so it branches on
		// the type again at click time. Here "contentId" goes in as a long, so the receiving
		// activity has to read it with the matching type.
		holder.my_discuss_art.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(newslists.get(position).getDiscussType()==1){
					MyLog.e("devtag", "文章 id="+newslists.get(position).getArtDiscuss().getId());
					Intent intent=new Intent(context,ArticleDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putLong("contentId", newslists.get(position).getArtDiscuss().getId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(newslists.get(position).getDiscussType()==3){
					MyLog.e("devtag", "专题 id="+newslists.get(position).getLoveDiscuss().getId());
					Intent intent=new Intent(context,LoveDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putLong("contentId", newslists.get(position).getLoveDiscuss().getId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});

		// Made visible on every bind, so every row can be replied to.
		holder.back_receive.setVisibility(View.VISIBLE);
		// 回复评论给自己了
		holder.back_receive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EditDiscussActivity.class);
				Bundle bundle = new Bundle();
				// Maps the type to "discussType" and the content's id, as a String, to "comeId". A
				// type other than 1, 2 or 3 adds neither key.
				int type = newslists.get(position).getDiscussType();
				if (type == 1) {
					MyLog.e("devtag", "回复文章");
					bundle.putInt("discussType", 1); // 1文章 2时间轴 3出镜
					bundle.putString("comeId",
							String.valueOf(newslists.get(position)
									.getArtDiscuss().getId()));
				} else if (type == 2) {
					MyLog.e("devtag", "回复时间轴");
					bundle.putInt("discussType", 2);
					bundle.putString("comeId",
							String.valueOf(newslists.get(position)
									.getTimeDiscuss().getId()));
				}else if (type == 3) {
					MyLog.e("devtag", "回复出镜");
					bundle.putInt("discussType", 3);
					bundle.putString("comeId",
							String.valueOf(newslists.get(position)
									.getLoveDiscuss().getId()));
				}
				bundle.putBoolean("firstDiscuss", false); // 标识是第一次评论还是回复评论
				// "pId" is this comment's id and "pUserId" its author, identifying the comment
				// being answered.
				bundle.putInt("pId", newslists.get(position).getId());
				bundle.putInt("pUserId",
						newslists.get(position).getUserId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row. Its fields are filled only in the
	 * convertView == null branch of getView.
	 */
	private class ViewHolder {
		RoundedImageView my_discuss_avatar;
		TextView my_discuss_username;
		TextView my_discuss_time;
		TextView back_receive;
		TextView my_discuss_p;
		TextView my_discuss_top;
		TextView my_discuss_content;
		TextView my_discuss_kong;
		LinearLayout my_discuss_p_context;
		TextView my_discuss_pa;
		TextView my_discuss_top2;
		TextView my_discuss_pname;
		TextView my_discuss_ptext;
		// 文章
		LinearLayout my_discuss_art;
		ImageView my_discuss_art_img;
		TextView my_discuss_art_title;
		TextView my_discuss_art_tag;
		// 时间轴
		LinearLayout my_discuss_timeline;
		ImageView my_discuss_timeline_img;
		TextView my_discuss_timeline_movie;
		TextView my_discuss_timeline_moviedesc;

	}


}
