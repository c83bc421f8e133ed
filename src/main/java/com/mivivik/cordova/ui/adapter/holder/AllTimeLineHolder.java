/*
 * Holds the views for one timeline row (a date TextView and a non-scrolling grid) along with that
 * grid's adapter.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.widget.TextView;

import com.mivivik.cordova.oldui.adapter.AllTimeLineGridAdapter;
import com.mivivik.cordova.oldui.view.NoScrollGridView;

public class AllTimeLineHolder {
    TextView all_timeline_date;
    NoScrollGridView all_timeline_grid;
    private AllTimeLineGridAdapter adapter;
   
}
