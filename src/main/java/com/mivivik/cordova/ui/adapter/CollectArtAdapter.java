/*
 * Binds a list of collected articles to rows showing a cover, title, preface, creation time and,
 * for one collection type, a tag line. It follows the usual recycle path: inflate the row and
 * cache its child views in a ViewHolder tag on first use, then reuse the tag afterwards. All
 * values are read from public fields of CollectArticleBean at the given position.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.bean.CollectArticleBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectArtAdapter extends BaseAdapter{

	private final List<CollectArticleBean> collectTimelists;
	private final Context context;

	public CollectArtAdapter(Context context,List<CollectArticleBean> collectTimelists) {
		
		this.collectTimelists=collectTimelists;
		this.context=context;
	}

	@Override
	public int getCount() {
		return collectTimelists.size();
	}

	@Override
	public Object getItem(int position) {
		return collectTimelists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.layout_view_collect_artitem, null);
			
			holder=new ViewHolder();
			holder.collect_img=(ImageView) convertView.findViewById(R.id.collect_img);
			holder.collect_title=(TextView) convertView.findViewById(R.id.collect_title);
			holder.collect_tips=(TextView) convertView.findViewById(R.id.collect_tips);
			holder.collect_brand=(TextView) convertView.findViewById(R.id.collect_brand);
			holder.collect_date=(TextView) convertView.findViewById(R.id.collect_date);
			
			convertView.setTag(holder);
			
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Picasso shows the placeholder during loading and on error, replacing any cover left over
		// from the item that last used this row.
		Picasso.with(App.getAppContext()).load(collectTimelists.get(position).coverUrl)
		.placeholder(R.drawable.kong_all_timelone)
		.error(R.drawable.kong_all_timelone)
		.into(holder.collect_img);
		
		holder.collect_title.setText(collectTimelists.get(position).title);
		holder.collect_tips.setText(collectTimelists.get(position).preface);
		holder.collect_date.setText(collectTimelists.get(position).createdTime);
		// Only collectType 2 shows the article class, wrapped as "#class#"; for example, a class
		// of Lip gives "#Lip#". Other types clear the text, otherwise a recycled row would keep
		// the previous article's tag.
		if (collectTimelists.get(position).collectType==2) {
			holder.collect_brand.setText("#"+collectTimelists.get(position).articleClass+"#");
		}else {
			holder.collect_brand.setText("");
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView collect_img;
		TextView collect_title;
		TextView collect_tips;
		TextView collect_brand;
		TextView collect_date;
		
	}

}
