/*
 * Binds article entries to list rows, showing a rounded cover image, the title, a class label, a
 * view count and a day/month date. The list is passed once to the constructor and kept as the same
 * reference. getView reuses recycled rows through a holder kept in each row's tag.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.oldui.bean.AllArtBean;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideRoundTransform;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AllArtAdapter extends BaseAdapter{

    /**
     * Must be non-null, since getCount calls size() without a check; changes to the caller's list
     * appear once the list view rebinds.
     */
    private final List<AllArtBean> artlists;
    private final Context context;

    RoundedCornersTransformation transformation;

    public AllArtAdapter(Context context, List<AllArtBean> artlists) {
        this.artlists=artlists;
        this.context=context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.layout_all_art_item, null);
            holder = new ViewHolder();
            holder.see_item_art_img = (ImageView) convertView.findViewById(R.id.see_item_art_img);
            holder.see_item_art_title = (TextView) convertView.findViewById(R.id.see_item_art_title);
            holder.content_type = (TextView) convertView.findViewById(R.id.content_type);
            holder.see_item_art_seenum = (TextView) convertView.findViewById(R.id.see_item_art_seenum);
            holder.see_item_art_date = (TextView) convertView.findViewById(R.id.see_item_art_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide is bound to the application context, so the request is not tied to an activity's
        // lifecycle. kong_art shows while loading and on failure, GlideRoundTransform rounds the
        // corners with radius 5, and GlideImageRatioListener receives the image view.
        Glide.with(App.getAppContext()).load( artlists.get(position).getCoverUrl()).
                listener(new GlideImageRatioListener((holder.see_item_art_img)))
                .placeholder(R.drawable.kong_art).error(R.drawable.kong_art)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context,5)})
                .into(holder.see_item_art_img);
        holder.see_item_art_title.setText(artlists.get(position).getTitle().toString());
        // Concatenation turns the count into a String, so the text overload of setText is used.
        holder.see_item_art_seenum.setText(artlists.get(position).getAmount()+"");
        // The created time goes through CommonUtils.transhms with the pattern "dd/MM", so day
        // comes before month.
        holder.see_item_art_date.setText(CommonUtils.transhms(artlists.get(position).getCreatedTime(),"dd/MM"));
        holder.content_type.setText(artlists.get(position).getArticleClass());
        return convertView;
    }


    /**
     * Holds the five child views found once at inflation, so recycled rows are rebound without
     * calling findViewById again.
     */
    private class ViewHolder {
        ImageView see_item_art_img;
        TextView see_item_art_title;
        TextView content_type;
        TextView see_item_art_seenum;
        TextView see_item_art_date;
    }
}
