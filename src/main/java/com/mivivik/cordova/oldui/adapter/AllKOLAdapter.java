/*
 * Shows a list of KOL entries as square cells, each with a circular avatar, a name, a description
 * and a badge chosen by kolType. getView inflates layout_view_kol_item only when no recycled view
 * is given, sizes its root layout to half the screen width and caches child views in a ViewHolder.
 * On every call it then rebinds text, avatar and badge from the item at that position. The hosting
 * AllKolActivity serves as the inflation context and as the context for the circle transform.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.love.AllKolActivity;
import com.mivivik.cordova.oldui.bean.AllKolBean;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;

import java.util.List;

public class AllKOLAdapter extends BaseAdapter {
    private final AllKolActivity content;
    private final List<AllKolBean> kolLists;

    public AllKOLAdapter(AllKolActivity content, List<AllKolBean> kolLists) {
        this.content = content;
        this.kolLists = kolLists;
    }

    @Override
    public int getCount() {
        return kolLists.size();
    }

    @Override
    public Object getItem(int position) {
        return kolLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(content, R.layout.layout_view_kol_item,null);
            holder = new ViewHolder();
            holder.kol_item_layout = (RelativeLayout) convertView.findViewById(R.id.kol_item_layout);
            holder.approve1_img = (RoundedImageView) convertView.findViewById(R.id.approve1_img);
            holder.approve1_type = (ImageView) convertView.findViewById(R.id.approve1_type);
            holder.approve1_name = (TextView) convertView.findViewById(R.id.approve1_name);
            holder.approve1_desc = (TextView) convertView.findViewById(R.id.approve1_desc);

            // Sizing runs only when a view is first inflated, since recycled views keep their
            // params; for example a 1080 px wide screen gives 540 by 540 px cells.
            ViewGroup.LayoutParams layoutParams = holder.kol_item_layout.getLayoutParams();
            int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());
            layoutParams.height = screenWidth/2;
            layoutParams.width = screenWidth/2;

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getName() and getUserDesc() must be non-null because toString is called on them; each
        // bind overwrites both, so recycled rows show no stale text.
        holder.approve1_name.setText(kolLists.get(position).getName().toString());
        holder.approve1_desc.setText(kolLists.get(position).getUserDesc().toString());
        // Loaded through the application context with a circular transform; head_kong is shown
        // while loading and on error.
        Glide.with(App.getAppContext()).load(kolLists.get(position).getAvatar())
                .placeholder(R.drawable.head_kong)
                .transform(new GlideCircleTransform(content))
                .error(R.drawable.head_kong)
                .into(holder.approve1_img);
        int kolType = kolLists.get(position).getKolType();
        // Only kolType 2 (platform) and 1 (personal) choose a badge. Any other value clears the
        // image view.
        if  (kolType == 2) {
            holder.approve1_type.setImageResource(R.drawable.platform_approve);
        } else if (kolType == 1) {
            holder.approve1_type.setImageResource(R.drawable.personal_approve);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous item's
            // badge.
            holder.approve1_type.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Stored in the view's tag; its fields are filled once per inflated view and reused on later
     * binds.
     */
    class ViewHolder{
        RoundedImageView approve1_img;
        TextView approve1_name;
        TextView approve1_desc;
        RelativeLayout kol_item_layout;
        ImageView approve1_type;
    }
}
