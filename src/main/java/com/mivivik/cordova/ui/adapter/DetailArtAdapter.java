/*
 * Feeds a ListView of article-detail rows in three layouts (text, image and product), chosen by
 * each ArtDetailhomeBean's getItemType. getView inflates a layout only when no recycled view is
 * passed in and stores the matching holder in the view's tag. It then always calls that holder's
 * refreshUI with the current bean and the activity.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.art.ArticleDetailActivity;
import com.mivivik.cordova.ui.adapter.holder.ArtDetailImgHolder;
import com.mivivik.cordova.ui.adapter.holder.ArtDetailProductHolder;
import com.mivivik.cordova.ui.adapter.holder.ArtDetailTextHolder;
import com.mivivik.cordova.ui.bean.ArtDetailhomeBean;

import java.util.List;

public class DetailArtAdapter extends BaseAdapter {

    private final List<ArtDetailhomeBean> homelists;
    private final ArticleDetailActivity context;

    public DetailArtAdapter(ArticleDetailActivity context, List<ArtDetailhomeBean> homelists) {
        this.context = context;
        this.homelists = homelists;
    }

    @Override
    public int getCount() {
        return homelists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position falls back to BaseAdapter's type 0.
        if (homelists != null && position < homelists.size()) {
            return homelists.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to lie in 0..3; the rows here use 1, 2
        // and 3, and 0 is reached only through the fallback.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtDetailhomeBean artDetailhomeBean = homelists.get(position);
        LayoutInflater from = LayoutInflater.from(context);

        ArtDetailTextHolder textHolder = null;
        ArtDetailImgHolder imgHolder = null;
        ArtDetailProductHolder productHolder = null;
        int type = artDetailhomeBean.getItemType();
        switch (type) {
            case 1:
                // ListView only hands back a convertView built for the same view type, so the tag
                // cast matches the holder created in this branch.
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_detail_art_item_tv, null);
                    textHolder = new ArtDetailTextHolder(convertView);
                    convertView.setTag(textHolder);
                } else {
                    textHolder = (ArtDetailTextHolder) convertView.getTag();
                }
                textHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 2:
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_detail_art_item_img, null);
                    // The image holder also receives the bean of the row that first inflated it,
                    // but refreshUI is still given the current bean on every call.
                    imgHolder = new ArtDetailImgHolder(convertView, artDetailhomeBean);
                    convertView.setTag(imgHolder);
                } else {
                    imgHolder = (ArtDetailImgHolder) convertView.getTag();
                }
                imgHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 3:
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_detail_art_item_product, null);
                    productHolder = new ArtDetailProductHolder(convertView);
                    convertView.setTag(productHolder);
                } else {
                    productHolder = (ArtDetailProductHolder) convertView.getTag();
                }
                productHolder.refreshUI(artDetailhomeBean, context);
                break;

        }
        // A type outside 1–3 matches no case, and convertView is returned exactly as passed in.
        return convertView;
    }
}
