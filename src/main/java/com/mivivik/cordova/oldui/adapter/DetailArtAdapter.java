/*
 * Feeds a ListView in ArticleDetailActivity from a list of ArtDetailhomeBean rows, drawing each
 * row with one of five holder classes picked by the bean's item type. getItemViewType reports that
 * same type to the list, so a recycled view only comes back for a row of the same type, which is
 * what lets getView cast a reused view's tag to the matching holder. For types 1 to 5, getView
 * builds the layout and holder only when no view is offered, then calls refreshUI with the current
 * bean and the activity.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailImgHolder;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailProductHolder;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailSdetailHolder;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailTextHolder;
import com.mivivik.cordova.oldui.adapter.holder.ArtDetailUrlHolder;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;

import java.util.List;

public class DetailArtAdapter extends BaseAdapter {
    /**
     * The activity is both the context the layouts are inflated from and the argument handed to
     * each holder's refreshUI.
     */
    private final ArticleDetailActivity context;
    /**
     * Held by reference, so the adapter reads whatever the caller's list holds at the time of each
     * call.
     */
    private final List<ArtDetailhomeBean> homelists;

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
        // Returns the boxed position rather than the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A null list or a position past the end falls back to BaseAdapter's default view type 0
        // instead of throwing.
        if (homelists != null && position < homelists.size()) {
            // The bean's item type is used directly as the view type index, so it has to lie
            // between 0 and 5 to fit getViewTypeCount; for example, a type 1 text row is only ever
            // recycled into another type 1 row.
            return homelists.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Six slots cover view types 0 through 5, while getView only builds rows for types 1 to 5.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtDetailhomeBean artDetailhomeBean = homelists.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (artDetailhomeBean.getItemType()) {
            case 1:
                ArtDetailTextHolder artDetailTextHolder;
                // A null convertView means there is nothing to recycle, so the layout is inflated
                // and its holder is stored as the tag; otherwise the view came from this type's
                // recycle pool and its tag is already this holder.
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
                    // The bean given here belongs to the row that first created the view; when the
                    // view is reused, later rows' beans reach the holder only through refreshUI.
                    artDetailImgHolder = new ArtDetailImgHolder(convertView, artDetailhomeBean);
                    convertView.setTag(artDetailImgHolder);
                } else {
                    artDetailImgHolder = (ArtDetailImgHolder) convertView.getTag();
                }
                artDetailImgHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 3:
                ArtDetailProductHolder artDetailProductHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_product, null);
                    artDetailProductHolder = new ArtDetailProductHolder(convertView);
                    convertView.setTag(artDetailProductHolder);
                } else {
                    artDetailProductHolder = (ArtDetailProductHolder) convertView.getTag();
                }
                artDetailProductHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 4:
                ArtDetailUrlHolder artDetailUrlHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_url, null);
                    artDetailUrlHolder = new ArtDetailUrlHolder(convertView, artDetailhomeBean);
                    convertView.setTag(artDetailUrlHolder);
                } else {
                    artDetailUrlHolder = (ArtDetailUrlHolder) convertView.getTag();
                }
                artDetailUrlHolder.refreshUI(artDetailhomeBean, context);
                break;
            case 5:
                ArtDetailSdetailHolder artDetailSdetailHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detail_art_item_art, null);
                    artDetailSdetailHolder = new ArtDetailSdetailHolder(convertView, artDetailhomeBean);
                    convertView.setTag(artDetailSdetailHolder);
                } else {
                    artDetailSdetailHolder = (ArtDetailSdetailHolder) convertView.getTag();
                }
                artDetailSdetailHolder.refreshUI(artDetailhomeBean, context);
                break;
            // Any other item type returns convertView unchanged, which is null when the list
            // offered no view to reuse.
            default:
                break;

        }
        return convertView;
    }
}
