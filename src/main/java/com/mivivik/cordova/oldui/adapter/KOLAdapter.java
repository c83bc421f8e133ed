/*
 * Shows KolActivity's list of KolBean entries as rows with a cover image, title and creation time,
 * recycling row views through a ViewHolder kept in each view's tag. The constructor keeps the list
 * by reference, and it must be non-null because getCount calls size on it directly.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.KolActivity;
import com.mivivik.cordova.oldui.bean.KolBean;

import java.util.List;

/**
 * 名称：KOL适配器
 */

public class KOLAdapter extends BaseAdapter {
    private final KolActivity content;
    private final List<KolBean> kolLists;

    public KOLAdapter(KolActivity content, List<KolBean> kolLists) {
        this.content = content;
        this.kolLists = kolLists;
    }

    @Override
    public int getCount() {
        return kolLists.size();
    }

    @Override
    public Object getItem(int position) {
        return kolLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(content, R.layout.layout_kol_listitem, null);
            holder = new ViewHolder();
            holder.search_all_art1_img = (ImageView) view.findViewById(R.id.search_all_art1_img);
            holder.search_all_art1_title = (TextView) view.findViewById(R.id.search_all_art1_title);
            holder.search_all_art1_time = (TextView) view.findViewById(R.id.search_all_art1_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Glide is given the application context, not the activity, and shows kong_art both while
        // the cover loads and when loading fails.
        Glide.with(App.getAppContext()).load(kolLists.get(position).getCoverUrl()).placeholder(R.drawable.kong_art).error(R.drawable.kong_art).into(holder.search_all_art1_img);
        // getTitle must not return null here because toString is called on its result.
        holder.search_all_art1_title.setText(kolLists.get(position).getTitle().toString());
        holder.search_all_art1_time.setText(kolLists.get(position).getCreatedTime());
        return view;
    }

    /**
     * Holds the three views found at inflation so later binds skip findViewById.
     */
    class ViewHolder {
        ImageView search_all_art1_img;
        TextView search_all_art1_title, search_all_art1_time;

    }
}
