/*
 * Shows a grid of episode numbers for the timeline detail screen and lets the user jump to an
 * episode or expand and collapse the grid. Each FilmPartsBean's style picks a grey cell for a
 * missing episode (0), a white cell (1) or a white cell with a "new" marker (2). The str mode
 * decides which cell becomes a control. With "open", the cell at position 11 shows an expand icon,
 * and with "end", the last cell shows a collapse icon. Tapping these calls selectOpen or
 * selectClose on the detail screen. Tapping an episode cell shows a toast for a missing episode,
 * or otherwise asks the screen to scroll to it.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.FilmPartsBean;

import java.util.List;

/**
 * 剧集
 *
 */
public class SelectPartsAdapter extends BaseAdapter {
    /**
     * The concrete detail screen is needed because cells call its scrollTo, selectOpen and
     * selectClose methods.
     */
    private final TimeLineDetailActivity context;
    private final List<FilmPartsBean> list;
    private final List<FilmPartsBean> allList;
    private String str;
    private boolean addEnd = true;
    private boolean isOpen;

    public SelectPartsAdapter(TimeLineDetailActivity context,
                              List<FilmPartsBean> filmPartsList, String str, List<FilmPartsBean> allList) {
        this.context = context;
        this.list = filmPartsList;
        this.allList = allList;
        this.str = str;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.layout_time_filmparts_itemview, null);
            holder = new ViewHolder();
            holder.filmparts_text = (TextView) convertView
                    .findViewById(R.id.filmparts_text);
            holder.filmparts_new = (TextView) convertView
                    .findViewById(R.id.filmparts_new);
            holder.filmparts_img = (ImageView) convertView
                    .findViewById(R.id.filmparts_img);
            holder.filmparts_img2 = (ImageView) convertView
                    .findViewById(R.id.filmparts_img2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns the episode value into its string form for display.
        holder.filmparts_text.setText("" + list.get(position).getFilmParts());
        selectStyle(holder.filmparts_text, holder.filmparts_new, position);
        // Both icons are hidden first, so a recycled cell that was a control cell shows as a plain
        // episode unless one of the checks below turns it back.
        holder.filmparts_img.setVisibility(View.GONE);
        holder.filmparts_img2.setVisibility(View.GONE);
        // Only in "open" mode, and only when the grid reaches position 11 (the twelfth cell), does
        // that cell become the expand control. Its text is cleared, the "new" marker is hidden and
        // the background is forced white.
        if (position == 11 && str.equals("open")) {
            MyLog.e("devtag", "关闭状态");
            holder.filmparts_text.setText("");
            holder.filmparts_img.setVisibility(View.VISIBLE);
            holder.filmparts_img2.setVisibility(View.GONE);
            holder.filmparts_new.setVisibility(View.GONE);
            holder.filmparts_text.setBackground(context.getResources()
                    .getDrawable(
                            R.drawable.img_background_white_transparency));
            // A final copy is needed because the anonymous listener below reads the holder after
            // getView has returned.
            final ViewHolder holder1 = holder;
            holder.filmparts_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    MyLog.e("devtag", " open点击 ：");
                    // On expand, the cell first gets back the twelfth episode's number and style,
                    // then gets its own click handler, and only then is the screen told to open.
                    holder1.filmparts_text.setClickable(false);
                    holder1.filmparts_text.setText(""
                            + list.get(11).getFilmParts());
                    holder1.filmparts_img.setVisibility(View.GONE);
                    selectStyle(holder1.filmparts_text, holder1.filmparts_new,
                            11);
                    holder1.filmparts_text
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (list.get(position).getStyle() == 0) {
                                        TempSingleToast.showToast(
                                                App.getAppContext(), "选集不存在");
                                    } else {
                                        context.scrollTo(list.get(position)
                                                .getFilmParts());
                                    }

                                }
                            });
                    context.selectOpen();
                }
            });
        }

        // In "end" mode the last cell becomes the collapse control instead of an episode; with a
        // one-item list that is also the first cell.
        if (position == list.size() - 1 && str.equals("end")) {
            MyLog.e("devtag", "已打开状态");
            holder.filmparts_text.setText("");
            holder.filmparts_img2.setClickable(true);
            holder.filmparts_img2.setVisibility(View.VISIBLE);
            holder.filmparts_img.setVisibility(View.GONE);
            holder.filmparts_new.setVisibility(View.GONE);
            holder.filmparts_text.setBackground(context.getResources()
                    .getDrawable(
                            R.drawable.img_background_white_transparency));
            final ViewHolder holder1 = holder;
            holder.filmparts_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    MyLog.e("devtag", " end点击 ：");
                    holder1.filmparts_img.setVisibility(View.GONE);
                    // The cells are rebound before the screen is told to close.
                    notifyDataSetChanged();
                    context.selectClose();
                }
            });
        }
        // Set on every bind so a recycled cell never keeps a handler meant for another position. A
        // style of 0 marks a missing episode, which only shows a toast.
        holder.filmparts_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e("devtag",
                        " item点击 ："
                                + list.get(position).getFilmParts());
                if (list.get(position).getStyle() == 0) {
                    TempSingleToast.showToast(App.getAppContext(), "选集不存在");
                } else {
                    context.scrollTo(list.get(position).getFilmParts());
                }

            }
        });

        return convertView;
    }

    /**
     * Sets the cell background and the "new" marker from the episode's style. A style other than
     * 0, 1 or 2 leaves both views as they were, which on a recycled cell means the previous cell's
     * look.
     */
    private void selectStyle(TextView text, TextView textm, int position) {
        int style = list.get(position).getStyle();// 灰
        if (style == 0) {
            text.setBackground(context.getResources().getDrawable(
                    R.drawable.img_background_grey_transparency));
            text.setVisibility(View.VISIBLE);
            textm.setVisibility(View.GONE);
        } else if (style == 1) {
            text.setBackground(context.getResources().getDrawable(
                    R.drawable.img_background_white_transparency));
            text.setVisibility(View.VISIBLE);
            textm.setVisibility(View.GONE);
        } else if (style == 2) {
            text.setBackground(context.getResources().getDrawable(
                    R.drawable.img_background_white_transparency));
            text.setVisibility(View.VISIBLE);
            textm.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder {
        TextView filmparts_text, filmparts_new;
        ImageView filmparts_img, filmparts_img2;
    }
}
