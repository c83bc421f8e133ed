/*
 * Binds topic entries to grid cells and keeps the user's selection. Each cell shows the topic
 * image and tag name, with the kuang overlay visible while the entry's getIs flag is true. A tap
 * flips that flag, adjusts totalCount, adds or removes the tag name in types and the id in ids,
 * then reports the new count to the listener given to the two-argument constructor. The hosting
 * screen reads getIds and getTotalCount to submit the selection.
 */
package com.mivivik.cordova.oldui.activity.xingqu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;

import java.util.ArrayList;
import java.util.List;

public class XingquAdapter extends RecyclerView.Adapter<XingquAdapter.ViewHodel> implements View.OnClickListener {
    private Context context;

    /**
     * Sets only the context. The types list and the count listener are created only by the
     * two-argument constructor.
     */
    public XingquAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be set before the adapter is attached, because getItemCount reads its size.
     */
    private List<XingquModel.msgBean> model;

    public List<String> getTypes() {
        return types;
    }

    /**
     * Holds a scratch value for the row being bound. The click handlers re-read the model instead
     * of relying on it.
     */
    private boolean isCheck;

    public List<XingquModel.msgBean> getModel() {
        return model;
    }

    public void setModel(List<XingquModel.msgBean> model) {
        this.model = model;
    }

    private List<String> types;

    @Override
    public ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xingqu_item, parent, false);
        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return new ViewHodel(view);
    }

    @Override
    public void onBindViewHolder(final ViewHodel holder, final int position) {

        XingquModel.msgBean aa = model.get(position);
        // The placeholder drawable is shown while Glide loads the topic image.
        Glide.with(context).load(aa.getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(holder.love_image);
        holder.love_name.setText(aa.getTagName());
        // A null flag counts as unselected.
        if (model.get(position).getIs() == null) {
            isCheck = false;
        } else {
            isCheck = model.get(position).getIs();
        }
        if (!isCheck) {
            holder.kuang.setVisibility(View.GONE);
        } else {
            holder.kuang.setVisibility(View.VISIBLE);
        }

        holder.itemView.setTag(position);
        // 点击切换选中状态，并同步选中的标签和话题id
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean b;
                if (model.get(position).getIs() == null) {
                    b = false;
                } else {
                    b = model.get(position).getIs();
                }

                model.get(position).setIs(!b);
                if (b) {
                    totalCount -= 1;
                    holder.kuang.setVisibility(View.GONE);
                    types.remove(model.get(position).getTagName());
                    // Boxing the id makes remove match by value. A bare int would call remove(int)
                    // and delete by index instead.
                    ids.remove(Integer.valueOf(model.get(position).getId()));
                } else {
                    // For example, with two selected, tapping an unselected cell makes totalCount
                    // 3 and appends that cell's tag name and id.
                    totalCount += 1;
                    holder.kuang.setVisibility(View.VISIBLE);
                    types.add(model.get(position).getTagName());
                    ids.add(model.get(position).getId());
                }

                // The listener receives the new total on every toggle.
                onItemClickListener.getTotalCount(totalCount);
            }
        });
    }

    /**
     * Returns the list that the adapter keeps editing, not a snapshot.
     */
    public List<Integer> getIds() {
        return ids;
    }

    private List<Integer> ids = new ArrayList<>();

    @Override
    public int getItemCount() {
        return model.size();

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
        }
    }

    public interface OnItemClickListener {
        void getTotalCount(int totalCount);
    }

    private OnItemClickListener onItemClickListener;
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 被选中的总数
     */
    private int totalCount;

    public XingquAdapter(Context context, OnItemClickListener onItemClickListener) {
        types = new ArrayList<>();
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener = null;

    //setter
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Caches the image, name and selection-overlay views of one grid cell.
     */
    class ViewHodel extends RecyclerView.ViewHolder {
        ImageView love_image, kuang;
        TextView love_name;

        public ViewHodel(View itemView) {
            super(itemView);
            love_image = (ImageView) itemView.findViewById(R.id.love_image);
            love_name = (TextView) itemView.findViewById(R.id.love_name);
            kuang = (ImageView) itemView.findViewById(R.id.kuang);
        }
    }
}
