/*
 * Binds a list of LoveHomeBean entries to rows with a cover image, a colour shade over it, a
 * title, up to three hashtag keywords, a class tag, and an author-and-date line. Each bind
 * rebuilds the shade gradient from the entry's colorValue, and falls back to the translucent
 * colour resource when that value is missing. Row views are found once at inflation and kept in a
 * ViewHolder in the view's tag.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.bean.LoveHomeBean;
import com.mivivik.cordova.utils.CommonUtils;

import java.util.List;

/**
 * 名称：LoveHome的全部列表的Adapter
 */

public class LoveHomeAdapter extends BaseAdapter {

    private final List<LoveHomeBean> lovelists;
    private final Context context;

    public LoveHomeAdapter(Context context, List<LoveHomeBean> lovelists) {
        this.lovelists = lovelists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lovelists.size();
    }

    @Override
    public Object getItem(int position) {
        return lovelists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_lovelist_item, null);
            holder = new ViewHolder();
            holder.love_shade = view.findViewById(R.id.love_shade);
            holder.presco = (SimpleDraweeView) view.findViewById(R.id.love_listitem_img);
            holder.love_listitem_title = (TextView) view.findViewById(R.id.love_listitem_title);
            holder.love_listitem_text = (TextView) view.findViewById(R.id.love_listitem_text);
            holder.love_listitem_tag = (TextView) view.findViewById(R.id.love_listitem_tag);
            holder.love_listitem_data = (TextView) view.findViewById(R.id.love_listitem_data);
            // The image's aspect ratio is set once at inflation because it is the same for every
            // row.
            holder.presco.setAspectRatio(1.563f);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (lovelists.size()>0) {
            String colorValue = lovelists.get(position).colorValue;
            MyLog.e("haifeng","色值==="+colorValue);
            // The literal text "null" is treated like a missing value. Anything else must be a
            // colour that Color.parseColor accepts, or it throws IllegalArgumentException.
            if (colorValue !=null && !colorValue.equals("null") && !colorValue.equals("")){
                // The gradient runs from bottom to top, so a colorValue of #80FF0000 gives that
                // half-transparent red at the bottom, fading to fully transparent #00000000 at the
                // top.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(colorValue.trim()), Color.parseColor("#00000000")});
                holder.love_shade.setBackground(drawable);
            }else {
                MyLog.e("haifeng","空色值");
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{context.getResources().getColor(R.color.translucent), Color.parseColor("#00000000")});

                holder.love_shade.setBackground(drawable);
            }


            String keyword = lovelists.get(position).keyword;

            holder.love_listitem_title.setText(lovelists.get(position).titleMain);
            // keyword must be non-null, since split is called on it directly.
            String[] keywords = lovelists.get(position).keyword.split(",");
            String string = "";
            // only the first three keywords are shown as tags
            for (int j = 0; j < keywords.length; j++) {
                if (j < 3) {
                    string += "#" + keywords[j] + "#  ";
                }
            }
            holder.love_listitem_text.setText(string);
            holder.love_listitem_tag.setText(lovelists.get(position).disserClass);
            // The date part is createdTime run through CommonUtils.transhms with the MM/dd
            // pattern, joined to the author by a middle dot.
            holder.love_listitem_data.setText(lovelists.get(position).author + " · " + CommonUtils.transhms(lovelists.get(position).createdTime, "MM/dd"));
            // coverUrl is turned into a Uri and set on every bind, replacing the image a recycled
            // row showed before.
            holder.presco.setImageURI(Uri.parse(lovelists.get(position).coverUrl));
        }
        return view;
    }

    class ViewHolder {
        TextView love_listitem_title;
        TextView love_listitem_tag;
        TextView love_listitem_text;
        TextView love_listitem_data;
        SimpleDraweeView presco;
        ImageView love_listitem_img;
        View love_shade;
    }


}
