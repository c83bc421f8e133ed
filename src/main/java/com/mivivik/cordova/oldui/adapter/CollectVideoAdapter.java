/*
 * Binds collected videos to list rows. getView loads each CollectVideoBean's cover image through
 * Glide into player_list_image and sets the title and description texts. Recycled rows reuse their
 * child views through a ViewHolder stored in the row's tag.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.CollectVideoBean;
import com.mivivik.cordova.utils.MD5Utils;

import java.util.Date;
import java.util.List;

public class CollectVideoAdapter extends BaseAdapter{

    private final List<CollectVideoBean> collectTimelists;
    private final Context context;

    /**
     * The list is held by reference, so the caller's later changes appear once the adapter is
     * notified.
     */
    public CollectVideoAdapter(Context context, List<CollectVideoBean> collectTimelists) {
        this.collectTimelists = collectTimelists;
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
        // A fresh row inflates the video item layout and caches four child views in a ViewHolder;
        // a recycled row takes them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_view_collect_videoitem,null);
            holder=new ViewHolder();
            holder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
            holder.collect_tips = (TextView) convertView.findViewById(R.id.collect_tips);
            holder.collect_brand = (TextView) convertView.findViewById(R.id.collect_brand);
            holder.player_list_image = (ImageView) convertView.findViewById(R.id.player_list_image);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();

        }

        Date dt = new Date();
        Long time = dt.getTime() / 1000;
        String secretString = collectTimelists.get(position).getVideoUrl().substring(25) + "-" + time + "-" + 0 + "-" + 0 + "-" + "YOUR_AUTH_SECRET";
        String bb = MD5Utils.MD5Encode(secretString, "utf-8");
        String realUrl = collectTimelists.get(position).getVideoUrl() + "?auth_key=" + time + "-" + 0 + "-" + 0 + "-" + bb;
        // Glide is bound to the adapter's context here, and the cover load sets no placeholder or
        // error drawable.
        Glide.with(context).load(collectTimelists.get(position).coverImgUrl).into(holder.player_list_image);

        holder.collect_title.setText(collectTimelists.get(position).getTitle());
        // collect_brand shows the video's description, not a brand value.
        holder.collect_brand.setText(collectTimelists.get(position).getDescription());


        return convertView;
    }



    class ViewHolder{
        TextView collect_date;
        ImageView collect_img;
        TextView collect_title;
        TextView collect_tips;
        ImageView player_list_image;
        TextView collect_brand;
    }
}
