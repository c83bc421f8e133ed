/*
 * Lists option groups, each a title over a single-choice flow of string tags, and collects one
 * pick per group. Picks accumulate in cscMap keyed by group title, and deselecting a tag clears
 * its group's pick. The callback receives the map each time a selection leaves every group with a
 * pick. Data is supplied through setSelectAdapterDataList and the callback through
 * setSelectCallback before the list is shown.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartSeleteAdapter extends BaseAdapter {
    private static final String TAG = "CartSeleteAdapter SD";
    private Context mContext;
    private List<CartSelectAdapterData> selectAdapterDataList;
    private selectCallback selectCallback;
    /**
     * Maps each group title to its chosen tag; titles are the keys, so two groups with the same
     * title share one entry and the map can never reach the group count.
     */
    private Map<String, String> cscMap = new HashMap<>();


    public CartSeleteAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public Map<String, String> getCscMap() {
        return cscMap;
    }

    /**
     * 选择完成参数回调
     */
    public interface selectCallback {
        public void selectcallback(Map<String, String> selectedMap);
    }

    /**
     * 设置回调
     * @param selectCallback
     */
    public void setSelectCallback(selectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }


    public List<CartSelectAdapterData> getSelectAdapterDataList() {
        return selectAdapterDataList;
    }

    /**
     * 设置数据
     * @param selectAdapterDataList
     */
    public void setSelectAdapterDataList(List<CartSelectAdapterData> selectAdapterDataList) {
        this.selectAdapterDataList = selectAdapterDataList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return selectAdapterDataList == null ? 0 : selectAdapterDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectAdapterDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int Bigposition, View convertView, ViewGroup viewGroup) {
        final CartViewHodelContext viewHodelContext;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.viewhodelcontext, null);
            viewHodelContext = new CartViewHodelContext(convertView);
            convertView.setTag(viewHodelContext);
        } else {
            viewHodelContext = (CartViewHodelContext) convertView.getTag();
        }
        final CartSelectAdapterData selectAdapterData = selectAdapterDataList.get(Bigposition);
        // The group's object must hold its List of String tags.
        final List<String> tagList = (List<String>) selectAdapterData.object;
        String needSelect = selectAdapterData.needSelect;
        viewHodelContext.titleView.setText(selectAdapterData.title);
        // A new TagAdapter is built on every bind, so the tags are recreated from the current data
        // each time.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_item,
                        parent, false);
                tv.setText(tag);
                return tv;
            }
        };
        viewHodelContext.tagFlowLayout.setAdapter(tagAdapter);
        viewHodelContext.tagFlowLayout.setOnTagIsCheckedListener(new TagFlowLayout.OnTagIsCheckedListener() {
            @Override
            public boolean isChecked(TagView tagView) {
                boolean isChecked = tagView.isChecked();
                return isChecked;
            }
        });
        viewHodelContext.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Group title and tag are read again from the list at click time, using the group
                // position captured at bind.
                String title = selectAdapterDataList.get(Bigposition).title;
                List<String> tagList = (List<String>) selectAdapterDataList.get(Bigposition).object;
                String csctag = tagList.get(position);

                if (!((TagFlowLayout) parent).getSelectedList().contains(position)) {
                    // The tag was deselected, so it no longer counts as the pick.
                    if (csctag.equals(cscMap.get(title))) {
                        cscMap.remove(title);
                    }
                    return true;
                }
                // Example: with groups Color and Size, picking Red maps Color to Red and the map
                // size 1 is below 2, so nothing is sent; picking M makes it 2 and the callback
                // fires; picking L afterwards replaces Size and fires again. The callback gets
                // cscMap itself, so later picks change the map it holds.
                cscMap.put(title, csctag);
                if (selectCallback != null && cscMap.size() == selectAdapterDataList.size()) {
                    selectCallback.selectcallback(cscMap);
                }
                return true;
            }
        });

        return convertView;
    }


    /**
     * 获取自定义填入对象
     */
    public static class CartSelectAdapterData {
        /**
         * Labels the group's row and serves as the key of its pick in cscMap.
         */
        public String title;
        public String needSelect;
        public Object object;
    }


    /**
     * ViewHodelContext
     */
    public static class CartViewHodelContext {
        private View convertView;
        private TextView titleView;
        private TagFlowLayout tagFlowLayout;

        public CartViewHodelContext(View convertView) {
            this.convertView = convertView;
            titleView = (TextView) convertView.findViewById(R.id.titleView);
            tagFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
            // Each group allows at most one selected tag, which keeps a single pick per title.
            tagFlowLayout.setMaxSelectCount(1);
        }
    }
}
