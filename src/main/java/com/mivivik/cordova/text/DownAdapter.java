/*
 * Shows each string of a list as one padded TextView row and reuses recycled rows. The list is
 * held by reference, so changes to it appear once the owner calls notifyDataSetChanged.
 */
package com.mivivik.cordova.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * TextActivity的列表适配器：每行一段文字
 */
public class DownAdapter extends BaseAdapter {

    private final List<String> stringList;
    private final Context context;

    public DownAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are the plain TextViews created below, so the cast holds; styling is set
        // only when a row is created and only the text changes per position.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // 16 dp in pixels: on a screen with density 2.0 that is 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(15);
            textView.setTextColor(0xFF333333);
        }
        textView.setText(stringList.get(position));
        return textView;
    }
}
