/*
 * Feeds a ListView in LoveDetailActivity from ArtDetailhomeBean rows, drawing text (type 1), image
 * (type 2) and product (type 3) rows. getItemViewType hands the bean's item type to the list so
 * recycled views only return for the same type. getView inflates a layout and stores its holder as
 * the view tag only when no view is offered, then rebinds the holder to the current bean with
 * refreshUI.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailImgHolder;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailTextHolder;
import com.mivivik.cordova.oldui.adapter.holder.LoveDetailProductHolder;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;

import java.util.List;

public class DetailLoveAdapter extends BaseAdapter {
    private final LoveDetailActivity context;
    /**
     * Held by reference; getCount and getView read the caller's list directly.
     */
    private final List<ArtDetailhomeBean> homelists;

    public DetailLoveAdapter(LoveDetailActivity context, List<ArtDetailhomeBean> homelists) {
        this.context = context;
        this.homelists = homelists;
    }

    @Override
    public int getCount() {
        return homelists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Falls back to BaseAdapter's default type 0 when the list is null or the position is past
        // the end.
        if (homelists != null && position < homelists.size()) {
            return homelists.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Four slots cover view types 0 to 3, matching the highest case handled in getView.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtDetailhomeBean artDetailhomeBean = homelists.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (artDetailhomeBean.getItemType()) {
            case 1:
                ArtDetailTextHolder artDetailTextHolder;
                // Without a view to recycle, the layout is inflated and its holder kept as the
                // tag; a reused view's tag is the holder of the same type.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_tv, null);
                    artDetailTextHolder = new ArtDetailTextHolder(convertView);
                    convertView.setTag(artDetailTextHolder);
                } else {
                    artDetailTextHolder = (ArtDetailTextHolder) convertView.getTag();
                }
                artDetailTextHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 2:
                ArtDetailImgHolder artDetailImgHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_img, null);
                    // The bean is passed only when the view is created; reused image rows get
                    // their current bean through refreshUI.
                    artDetailImgHolder = new ArtDetailImgHolder(convertView, artDetailhomeBean);
                    convertView.setTag(artDetailImgHolder);
                } else {
                    artDetailImgHolder = (ArtDetailImgHolder) convertView.getTag();
                }
                artDetailImgHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 3:
                // Type 3 shares the product layout resource but binds it through
                // LoveDetailProductHolder.
                LoveDetailProductHolder artDetailProductHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_product, null);
                    artDetailProductHolder = new LoveDetailProductHolder(convertView);
                    convertView.setTag(artDetailProductHolder);
                } else {
                    artDetailProductHolder = (LoveDetailProductHolder) convertView.getTag();
                }
                artDetailProductHolder.refreshUI(artDetailhomeBean, context);
                break;
            // Other item types return convertView unchanged, possibly null.
            default:
                break;

        }
        return convertView;
    }
}
