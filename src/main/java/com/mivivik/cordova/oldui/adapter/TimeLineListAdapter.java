/*
 * Backs a list of AllArtBean items with item_timeline rows. getView inflates a row when none is
 * recycled and looks up its background image and four text views into a ViewHolder. A reused row
 * takes its holder from the view tag. Count, item and id come straight from the list, and a
 * rounded-corner Glide transformation is built once in the constructor.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.AllArtBean;
import com.yanyusong.y_divideritemdecoration.Dp2Px;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TimeLineListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AllArtBean> artlists;
    /**
     * Built once per adapter so every row can share the same instance.
     */
    RoundedCornersTransformation transformation;
    public TimeLineListAdapter(Context context, List<AllArtBean> artlists) {
        this.artlists = artlists;
        this.context = context;
        // Corner radius is 5 dp converted to pixels for this context's screen density, with a
        // margin of 0.
        transformation = new RoundedCornersTransformation(context, Dp2Px.convert(context, 5), 0);
    }



    @Override
    public int getCount() {
        return artlists.size();
    }


    @Override
    public Object getItem(int position) {
        return artlists.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an item when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when ListView passes no view to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_timeline, null);
            holder = new ViewHolder();
            holder.article_item_bg = (ImageView) convertView.findViewById(R.id.article_item_bg);

            holder.article_img_tag_text = (TextView) convertView.findViewById(R.id.article_img_tag_text);

            holder.article_serial = (TextView) convertView.findViewById(R.id.article_serial);

            holder.article_ll_title = (TextView) convertView.findViewById(R.id.article_ll_title);
            holder.article_see_date = (TextView) convertView.findViewById(R.id.article_see_date);

        } else {
            // A reused row's holder is read back from its tag.
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView article_item_bg;
        TextView article_img_tag_text;
        TextView article_serial;
        TextView article_ll_title;
        TextView article_see_date;
    }

}
