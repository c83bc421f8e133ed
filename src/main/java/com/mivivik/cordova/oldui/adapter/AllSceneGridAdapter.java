/*
 * Supplies grid cells for a list of SceneAllBean items. Each cell shows the item's image loaded by
 * Glide, its description text, and a shade layer with a vertical gradient. The gradient runs from
 * the item's color value at the bottom to fully transparent at the top. Views are reused through a
 * ViewHolder kept in the view tag, so layout inflation and view lookups happen only when no
 * recycled view is passed in.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.bean.SceneAllBean;

import java.util.List;

public class AllSceneGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list are what getCount and getView
     * read.
     */
    private final List<SceneAllBean> sceneList;
    private final Context context;

    public AllSceneGridAdapter(Context context, List<SceneAllBean> prodList) {
        this.sceneList = prodList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.sceneList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the list order and do not stay with an item
        // when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A view is inflated only when none is recycled, and the holder caches its lookups so
        // findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_allscene_item, null);
            holder = new ViewHolder();
            holder.allscene_item_img = (ImageView) convertView.findViewById(R.id.allscene_item_img);
            holder.allscene_shade = (ImageView) convertView.findViewById(R.id.allscene_shade);
            holder.allscene_item_desc = (TextView) convertView.findViewById(R.id.allscene_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String colorValue = sceneList.get(position).getColor_value();
        // A non-empty value is trimmed before parsing, so " #FF3366 " gives #FF3366 at the bottom
        // edge; Color.parseColor throws IllegalArgumentException for text it cannot parse.
        if (colorValue != null && !colorValue.equals("")) {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(colorValue.trim()), Color.parseColor("#00000000")});
            holder.allscene_shade.setBackground(gd);
        } else {
            MyLog.e("devtag","空色值");
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")});
            holder.allscene_shade.setBackground(gd);

        }

        // The same drawable serves as placeholder while loading and as the error image; loading
        // into a recycled ImageView replaces that view's earlier Glide request.
        Glide.with(App.getAppContext()).load(sceneList.get(position).getImg_url()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(holder.allscene_item_img);
        holder.allscene_item_desc.setText(sceneList.get(position).getS_desc());
        return convertView;
    }

    private class ViewHolder {
        ImageView allscene_item_img;
        ImageView allscene_shade;
        TextView allscene_item_desc;
    }
}
