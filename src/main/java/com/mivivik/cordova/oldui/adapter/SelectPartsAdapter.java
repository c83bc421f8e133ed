/*
 * Binds FilmPartsBean episode numbers into cells of a grid shown by TimeLineDetailActivity, with a
 * mode string that can turn one cell into a control. In "open" mode the cell at index 11 shows an
 * expand icon whose click calls selectOpen on the activity. In "end" mode the last cell shows a
 * collapse icon whose click calls selectClose. setList swaps list and mode together, setLocalItem
 * sets the unlock threshold, and both redraw the grid. Each getView applies the plain number and
 * style first, then the mode controls, then the lock rules, so later steps override earlier ones.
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

public class SelectPartsAdapter extends BaseAdapter {
    private final TimeLineDetailActivity context;
    private List<FilmPartsBean> list;
    private final List<FilmPartsBean> allList;
    private boolean addEnd = true;
    private boolean isOpen;
    private List<String> num;
    private String str;
    /**
     * Unlock threshold: 0 turns locking off; otherwise parts numbered above it show a lock.
     */
    private int localItem = 0;

    public SelectPartsAdapter(TimeLineDetailActivity context, List<FilmPartsBean> list, String str, List<FilmPartsBean> allList) {
        this.context = context;
        this.list = list;
        this.allList = allList;
        this.str = str;
    }

    public void setLocalItem(int localItem) {
        this.localItem = localItem;
        notifyDataSetChanged();
    }

    public void setList(List<FilmPartsBean> list, String str) {
        this.list = list;
        this.str = str;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            holder.filmparts_img2 = (ImageView) convertView.findViewById(R.id.filmparts_img2);
            holder.filmLock = (ImageView) convertView.findViewById(R.id.filmparts_lock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filmparts_text.setText("" + list.get(position).getFilmParts());
        selectStyle(holder.filmparts_text, holder.filmparts_new, position);
        // Both icons and the lock are hidden on each bind because recycled holders keep the
        // previous item's visibility.
        holder.filmparts_img.setVisibility(View.GONE);
        holder.filmparts_img2.setVisibility(View.GONE);
        holder.filmLock.setVisibility(View.GONE);

        // Index 11 is the twelfth cell; in "open" mode its number is cleared and the expand icon
        // takes its place.
        if (position == 11 && str.equals("open")) {
            holder.filmparts_text.setText("");
            holder.filmparts_img.setVisibility(View.VISIBLE);
            holder.filmparts_img2.setVisibility(View.GONE);
            holder.filmparts_new.setVisibility(View.GONE);
            holder.filmparts_text.setBackground(context.getResources().getDrawable(R.drawable.img_background_white_transparency));
            holder.filmparts_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking expand restores part 11's number in this same cell and reapplies
                    // its style. With locking on it may blank the cell behind the lock, and then
                    // it tells the activity through selectOpen.
                    holder.filmparts_text.setClickable(false);
                    holder.filmparts_text.setText("" + list.get(11).getFilmParts());
                    holder.filmparts_img.setVisibility(View.GONE);
                    selectStyle(holder.filmparts_text, holder.filmparts_new, 11);
                    if (str.equals("open")&&localItem!=0){
                        // This is the same threshold test as the lock block below: with localItem
                        // 5, part 6 gives 5 >= 5 and locks, while part 5 gives 4 >= 5 and stays
                        // open.
                        if (list.get(11).getFilmParts() - 1 >= localItem) {
                            holder.filmparts_text.setText("");
                            holder.filmLock.setVisibility(View.VISIBLE);

                        }
                    }
                    // Re-registers the number click for the restored cell: style 0 shows a toast,
                    // and any other style scrolls the activity to this part.
                    holder.filmparts_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (list.get(position).getStyle() == 0) {
                                ToastUtils.showToast("选集不存在");
                            } else {
                                context.scrollTo(list.get(position).getFilmParts());
                            }
                        }
                    });

                    context.selectOpen();
                }
            });
        }
        // In "end" mode the last cell becomes the collapse icon, made clickable, with its number
        // hidden.
        if (position == list.size() - 1 && str.equals("end")) {
            holder.filmparts_text.setText("");
            holder.filmparts_img2.setClickable(true);
            holder.filmparts_img2.setVisibility(View.VISIBLE);
            holder.filmparts_img.setVisibility(View.GONE);
            holder.filmparts_new.setVisibility(View.GONE);
            holder.filmparts_text.setBackground(context.getResources().getDrawable(R.drawable.img_background_white_transparency));
            holder.filmparts_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.filmparts_img.setVisibility(View.GONE);
                    // Redraws the grid before calling selectClose on the activity.
                    notifyDataSetChanged();
                    context.selectClose();
                }
            });
        }

        // Set on every bind so a recycled view never keeps the click target of the item it showed
        // before; position is captured as final for the listener.
        holder.filmparts_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getStyle() == 0) {
                    ToastUtils.showToast("选集不存在");
                } else {
                    context.scrollTo(list.get(position).getFilmParts());
                }
            }
        });

        // The lock icon opens a centered, cancelable dialog built from
        // check_timeline_dialog_layout. The listener is attached on every bind but can only be
        // reached while the lock is visible.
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
                dialog.show();
            }
        });


        //判断是否为未解锁的item
        if (localItem != 0) {
            // Parts from localItem + 1 upward are locked: the number is blanked and the lock icon
            // shown.
            if (list.get(position).getFilmParts() - 1 >= localItem) {
                holder.filmparts_img.setVisibility(View.GONE);
                holder.filmparts_img2.setVisibility(View.GONE);
                holder.filmparts_text.setVisibility(View.VISIBLE);
                holder.filmparts_text.setText("");
                holder.filmLock.setVisibility(View.VISIBLE);
                // Style 0 items are not locked: they keep their number and grey look.
                if (list.get(position).getStyle() == 0) {
                    holder.filmparts_img.setVisibility(View.GONE);
                    holder.filmparts_img2.setVisibility(View.GONE);
                    holder.filmparts_text.setVisibility(View.VISIBLE);
                    holder.filmparts_text.setText("" + list.get(position).getFilmParts());
                    holder.filmLock.setVisibility(View.GONE);
                }

                // For cell 11, "open" mode keeps the expand icon in front of the lock; any other
                // mode shows the lock with blank text.
                if (position == 11) {
                    if (str.equals("open")) {
                        holder.filmLock.setVisibility(View.GONE);
                        holder.filmparts_img.setVisibility(View.VISIBLE);
                    } else {
                        holder.filmLock.setVisibility(View.VISIBLE);
                        holder.filmparts_img.setVisibility(View.GONE);
                        holder.filmparts_text.setText("");
                    }
                }


            }

        }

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
     * Maps style to the background and the new badge: 0 is grey with no badge, 1 is white with no
     * badge, and 2 is white with the badge. Any other value leaves both views as the last bind set
     * them.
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
