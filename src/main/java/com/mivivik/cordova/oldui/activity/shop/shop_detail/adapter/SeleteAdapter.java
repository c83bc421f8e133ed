/*
 * A list adapter in which each row is one option group, made of a title and its string choices,
 * shown as a single-choice tag flow. cscMap is shared by all rows and maps each group title to the
 * chosen choice. Taps update that map and call the callback: changeCallBack is called with the
 * map, and then selectcallback gets the map only once every group has a pick, or null otherwise.
 * While a row is bound, it preselects the only choice or the choice named by need2Select.
 */
package com.mivivik.cordova.oldui.activity.shop.shop_detail.adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 选择
 */

public class SeleteAdapter extends BaseAdapter {
    private static final String TAG = "SeleteAdapter R";
    private List<SelectAdapterData> selectAdapterDataList;
    private Context mContext;
    /**
     * This is keyed by group title, so two groups with the same title share one entry. Its size is
     * compared with the group count to decide whether the selection is complete.
     */
    private Map<String, String> cscMap = new HashMap<>();
    private selectCallback selectCallback;

    public SeleteAdapter(Context context) {
        mContext = context;
    }

    public Map<String, String> getCscMap() {
        return cscMap;
    }

    public void setSelectCallback(SeleteAdapter.selectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public List<SelectAdapterData> getSelectAdapterDataList() {
        return selectAdapterDataList;
    }

    public void setSelectAdapterDataList(List<SelectAdapterData> selectAdapterDataList) {
        this.selectAdapterDataList = selectAdapterDataList;
    }


    @Override
    public int getCount() {
        // Until setSelectAdapterDataList is called, the list shows zero rows.
        return selectAdapterDataList == null ? 0 : selectAdapterDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return selectAdapterDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int Bigposition, View convertView, ViewGroup viewGroup) {
        SeleteAdapter.ViewHodelContext viewHodelContext;
        //复用机制,convertView,判断为空时因为有可能复用
        if (convertView == null) {  //如果为空就加载，否则复用
            //加载viewholder对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.viewhodelcontext, null);
            viewHodelContext = new ViewHodelContext(convertView);
            convertView.setTag(viewHodelContext);

        } else {//不为空就去取出成员变量
            viewHodelContext = (ViewHodelContext) convertView.getTag();
        }

        SelectAdapterData selectAdapterData = selectAdapterDataList.get(Bigposition);
        // object must hold a List of strings; this cast is unchecked.
        final List<String> tagList = (List<String>) selectAdapterData.object;
        final String need2Select = selectAdapterData.need2Select;
        Log.e(TAG, "getView: 需要选中的数据\n" + need2Select + "    position-" + Bigposition);
        viewHodelContext.titleView.setText(selectAdapterData.title);
        // A new TagAdapter is built on every bind, so a recycled row shows this group's choices
        // and not the ones it held before.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String strings) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
                tv.setText(strings);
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
                // The group is looked up again by the row index when the click happens, not taken
                // from values captured at bind time.
                String title = selectAdapterDataList.get(Bigposition).title;
                List<String> tagList = (List<String>) selectAdapterDataList.get(Bigposition).object;
                String csctag = tagList.get(position);
                // The layout has already updated its selected set when this runs. If the tapped
                // position is missing from that set, the tap was a deselect. The entry is removed
                // only if it still holds this tag.
                if (!((TagFlowLayout) parent).getSelectedList().contains(position)) {
                    // The tag was deselected, so it no longer counts as the pick.
                    if (csctag.equals(cscMap.get(title))) {
                        cscMap.remove(title);
                    }
                    return true;
                }
//                title一下为获取到你点击的颜色或者尺寸
                cscMap.put(title, csctag);
                if (SeleteAdapter.this.selectCallback != null) {
                    // Failures in changeCallBack are caught and printed, so selectcallback is
                    // still called.
                    try {
                        SeleteAdapter.this.selectCallback.changeCallBack(cscMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example with two groups, colour and size. After picking only a colour the
                    // map size is 1, which is not 2, so null is passed. After also picking a size
                    // the size is 2, so the full map is passed.
                    if (cscMap.size() == selectAdapterDataList.size()) {
                        SeleteAdapter.this.selectCallback.selectcallback(cscMap, csctag, Bigposition);
                    } else {
                        SeleteAdapter.this.selectCallback.selectcallback(null, csctag, Bigposition);
                    }
                }
                return true;
            }
        });
        if (tagList.size() == 1) { //如果这个尺寸或者颜色只有一个值，那么默认选中
            TagView tagView = (TagView) viewHodelContext.tagFlowLayout.getChildAt(0);
            // Preselecting during binding writes to cscMap without calling the callback.
            viewHodelContext.tagFlowLayout.doSelect(tagView, 0, true);
            cscMap.put(selectAdapterData.title, tagList.get(0));
        } else {
            // Each choice is explicitly set to selected or unselected, so a recycled row ends with
            // only the matching choice checked. If nothing matches, nothing is selected and the
            // map is left as it was.
            if (need2Select != null) {
                for (int j = 0; j < tagList.size(); j++) {
                    String o = tagList.get(j);
                    TagView tagView = (TagView) viewHodelContext.tagFlowLayout.getChildAt(j);
                    boolean equals = need2Select.equals(o);
                    viewHodelContext.tagFlowLayout.doSelect(tagView, j, equals);
                    if (equals) {
                        cscMap.put(selectAdapterData.title, o);
                    }
                }
            }
        }
        return convertView;
    }

    public static class ViewHodelContext {
        private View convertView;
        private TextView titleView;
        private TagFlowLayout tagFlowLayout;

        public ViewHodelContext(View convertView) {
            this.convertView = convertView;
            this.titleView = (TextView) convertView.findViewById(R.id.titleView);
            this.tagFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
            // With a limit of one, choosing a new tag in the group replaces the previous
            // selection.
            tagFlowLayout.setMaxSelectCount(1);//设置单选
        }

    }

    /**
     * title is the cscMap key, need2Select is the choice to preselect (it may be null), and object
     * carries the group's List of strings.
     */
    public static class SelectAdapterData {
        public String title;
        public String need2Select;
        public Object object;
    }

    public interface selectCallback {
        void selectcallback(Map<String, String> stringStringMap, String tag, int position);

        void changeCallBack(Map<String, String> stringStringMap);
    }
}
