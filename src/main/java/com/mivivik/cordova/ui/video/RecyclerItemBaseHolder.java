/*
 * Adds nothing of its own; it only passes the item view to RecyclerView.ViewHolder.
 */
package com.mivivik.cordova.ui.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 视频列表条目的基类 (RecyclerItemNormalHolder extends it).
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }
}
