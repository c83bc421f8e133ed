/*
 * Holds the date view of a list row and, in refreshUI, shows the SeehomeBean's date in it; this
 * requires a non-null row view at construction.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.bean.SeehomeBean;

public class DateHolder {
    private  TextView   list_item_date;
    public DateHolder(View convertView) {
        if(convertView!=null){
            list_item_date=(TextView)convertView.findViewById(R.id.list_item_date);
        }
    }

    public void refreshUI(final SeehomeBean seehomeBean){
        list_item_date.setText(seehomeBean.getDate());
    }
}
