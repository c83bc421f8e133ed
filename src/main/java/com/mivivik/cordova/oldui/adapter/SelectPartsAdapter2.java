/*
 * Binds FilmPartsBean episodes into the same cell layout as SelectPartsAdapter, but without expand
 * or collapse controls. setLockItem sets the unlock threshold and redraws. Each getView applies
 * the number and style, then the lock rules, then attaches click listeners. Clicks that act,
 * either scrolling to a part or opening the lock dialog, also dismiss the activity's popup mPop,
 * so that popup must exist before the user can tap a cell.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.FilmPartsBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.ToastUtils;

import java.util.List;

public class SelectPartsAdapter2 extends BaseAdapter {
    private TimeLineDetailActivity context;
    private List<FilmPartsBean> list;

    /**
     * Unlock threshold; 0 disables locking.
     */
    private int lockItem = 0;


    public SelectPartsAdapter2(TimeLineDetailActivity context, List<FilmPartsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public void setLockItem(int lockItem) {
        this.lockItem = lockItem;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_time_filmparts_itemview, null);
            holder = new ViewHolder();
            holder.filmparts_text = (TextView) convertView.findViewById(R.id.filmparts_text);
            holder.filmparts_new = (TextView) convertView.findViewById(R.id.filmparts_new);
            holder.filmparts_img = (ImageView) convertView.findViewById(R.id.filmparts_img);
            holder.filmLock = (ImageView) convertView.findViewById(R.id.filmparts_lock);
            holder.filmparts_img2 = (ImageView) convertView.findViewById(R.id.filmparts_img2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filmparts_text.setText("" + list.get(position).getFilmParts());
        selectStyle(holder.filmparts_text, holder.filmparts_new, position);
        // The lock is hidden first, so a recycled cell shows it only if the rules below apply
        // again.
        holder.filmLock.setVisibility(View.GONE);

        //判断是否为未解锁的item
        if (lockItem != 0) {
            // Parts numbered above lockItem are locked: with lockItem 3, part 4 gives 3 >= 3 and
            // locks, while part 3 gives 2 >= 3 and stays open.
            if (list.get(position).getFilmParts() - 1 >= lockItem) {
                holder.filmparts_img.setVisibility(View.GONE);
                holder.filmparts_img2.setVisibility(View.GONE);
                holder.filmparts_text.setVisibility(View.VISIBLE);
                holder.filmparts_text.setText("");
                holder.filmLock.setVisibility(View.VISIBLE);
                // Style 0 items skip the lock and keep their number visible.
                if (list.get(position).getStyle() == 0) {
                    holder.filmparts_img.setVisibility(View.GONE);
                    holder.filmparts_img2.setVisibility(View.GONE);
                    holder.filmparts_text.setVisibility(View.VISIBLE);
                    holder.filmparts_text.setText("" + list.get(position).getFilmParts());
                    holder.filmLock.setVisibility(View.GONE);
                }
            }

        }

        holder.filmLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.check_timeline_dialog_layout))
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setInAnimation(-1)
                        .setOutAnimation(-1)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .create();
                // The popup is dismissed before the dialog shows, so the dialog appears on its
                // own.
                context.mPop.dismiss();
                dialog.show();
            }
        });

        holder.filmparts_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Style 0 only shows a toast and leaves the popup open; other styles scroll to the
                // part number and then close the popup.
                if (list.get(position).getStyle() == 0) {
                    ToastUtils.showToast("选集不存在");
                } else {
                    context.scrollTo(list.get(position).getFilmParts());
                    context.mPop.dismiss();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView filmparts_text;
        TextView filmparts_new;
        ImageView filmparts_img;
        ImageView filmparts_img2;
        ImageView filmLock;
    }

    /**
     * Uses the same style mapping as SelectPartsAdapter: 0 is grey, 1 is white, and 2 is white
     * plus the new badge; other values change nothing.
     */
    private void selectStyle(TextView textView, TextView textView2, int position) {
        if (list.get(position).getStyle() == 0) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.img_background_grey_transparency));
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
        } else if (list.get(position).getStyle() == 1) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.img_background_white_transparency));
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
        } else if (list.get(position).getStyle() == 2) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.img_background_white_transparency));
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
        }
    }
}
