package com.mivivik.cordova.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The plain holder of the vlayout adapters: callers find their views through itemView.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
