/*
 * Backs the horizontal strip inside the promotion row. Each MainContentBean becomes a card with
 * keyword tags in a TagFlowLayout, a title and a cover image. Taps on a card's root layout are
 * forwarded to the single registered OnItemClickListener, together with the position and the whole
 * list. If no listener has been set, taps do nothing.
 */
package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.HomeEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页插入推广
 */
public class SeeHomeInsertRecyclerAdapter extends RecyclerView.Adapter<SeeHomeInsertRecyclerAdapter.ViewHolder>{
    private Context context;
    private List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> list = new ArrayList<>();
    public SeeHomeInsertRecyclerAdapter(Context context,List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> list) {
        this.context = context;
        this.list.clear();
        // The field ends up referring to the caller's list itself, not a copy, so getItemCount and
        // binding read the caller's current contents.
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the item root's layout_
        // attributes from XML.
        View view = LayoutInflater.from(context).inflate(R.layout.insert_recycler_item_layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag adapter is rebuilt on each bind from the bean's keyword list; inside getView,
        // position is the tag's index and shadows the card position.
        holder.flowLayout.setAdapter(new TagAdapter<String>(list.get(position).getKeyword()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false because TagFlowLayout adds the returned view itself; the
                // parent is still passed so the tag's layout params are resolved against it.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_text_layout, holder.flowLayout, false);
                tv.setText(s);
                tv.setTextColor(context.getResources().getColor(R.color.grey3));
                return tv;
            }
        });
        holder.titleText.setText(list.get(position).getTitle());
        Glide.with(context).load(list.get(position).getCoverUrl())
                .placeholder(R.drawable.kong_art)
                .into(holder.imageView);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard lets the adapter bind and take taps before setOnItemClickListener is
                // called; position is the value captured at bind time.
                if(clickListener != null){
                    clickListener.onItemClick(v,position,list);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the four child views once per inflated item, so binding reuses them instead of
     * searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private LinearLayout linearLayout;
        private ImageView imageView;
        private TagFlowLayout flowLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
            imageView = (ImageView) itemView.findViewById(R.id.recycler_img);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);
        }
    }

    private OnItemClickListener clickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }
    /**
     * ArticleInsertItem implements this and uses position to index into list.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> list);
    }
}
