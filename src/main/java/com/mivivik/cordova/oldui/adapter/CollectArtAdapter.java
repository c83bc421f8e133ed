/*
 * Binds a list of collected articles into rows showing a cover, a title and, for collection type 2
 * only, the article class. Rows are inflated once and their views cached in a ViewHolder. Every
 * field is then rebound on each getView call, read directly from the CollectArticleBean fields.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.CollectArticleBean;

import java.util.List;

public class CollectArtAdapter extends BaseAdapter {

    private final List<CollectArticleBean> collectTimelists;
    private final Context context;

    public CollectArtAdapter(Context context, List<CollectArticleBean> collectTimelist) {
        this.collectTimelists = collectTimelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the constructor stores the caller's list itself, so changes
        // to it show after notifyDataSetChanged.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_view_collect_artitem, null);
            viewHolder = new ViewHolder();
            viewHolder.collect_img = (ImageView) convertView.findViewById(R.id.collect_img);
            viewHolder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
            viewHolder.collect_tips = (TextView) convertView.findViewById(R.id.collect_tips);
            viewHolder.collect_brand = (TextView) convertView.findViewById(R.id.collect_brand);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loaded as a bitmap and centre-cropped to fill the image view, with the same drawable
        // shown while loading and on failure; Glide is bound to the application context.
        Glide.with(App.getAppContext()).load(collectTimelists.get(position).coverUrl).asBitmap().centerCrop().placeholder(R.drawable.kong_all_timelone).error(R.drawable.kong_all_timelone).into(viewHolder.collect_img);
        viewHolder.collect_title.setText(collectTimelists.get(position).title);
        // Only type 2 shows articleClass; every other type clears the text, so a recycled row does
        // not keep a previous article's class.
        if (collectTimelists.get(position).collectType == 2){
            viewHolder.collect_brand.setText(collectTimelists.get(position).articleClass);
        } else {
            viewHolder.collect_brand.setText("");
        }

        return convertView;
    }


     /**
      * Holds the row's views, found once per inflation; getView writes only to collect_img,
      * collect_title and collect_brand.
      */
     class ViewHolder {
        ImageView collect_img;
        TextView collect_title;
        TextView collect_tips;
        TextView collect_date;
        TextView collect_brand;
    }
}
