package com.mivivik.cordova.ui.adapter.holder;

import android.widget.TextView;

import com.mivivik.cordova.ui.adapter.AllTimeLineGridAdapter;
import com.mivivik.cordova.ui.view.MyGridView;

/**
 * Row holder with a date label and grid; nothing here assigns its fields.
 */
public class AllTimeLineHolder {
    TextView all_timeline_date;
    MyGridView all_timeline_grid;
    private AllTimeLineGridAdapter adapter;
   
}
