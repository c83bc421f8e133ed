/*
 * Supplies a single row whose title TextView shows the string given at construction, placed by the
 * caller's LayoutHelper. The count is fixed at one, so the row is present even when the title is
 * null or empty. The title has no setter, so a different heading needs a new adapter.
 */
package com.mivivik.cordova.vlayout.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.vlayout.MainViewHolder;

public class SearchContentLabelAdapter extends DelegateAdapter.Adapter<MainViewHolder> {


    private Context context;
    private LayoutHelper layoutHelper;
    private String title;

    public SearchContentLabelAdapter(Context context, LayoutHelper layoutHelper, String title) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, leaving that to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.search_content_label_layout, parent, false);
        MainViewHolder holder = new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        TextView textView = (TextView)holder.itemView.findViewById(R.id.title);
        // Position is ignored because there is only ever one row.
        textView.setText(this.title);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
