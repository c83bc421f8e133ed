/*
 * Shows one row per entry of a list, each with a title and a single-choice tag group built from
 * that entry's list of strings. A tag click stores the tag text in cscMap under the row's title.
 * Once the map has as many entries as there are rows, the registered selectCallback receives the
 * map. The list must be supplied through setSelectAdapterDataList before the rows are shown, and
 * each entry's object must be a List<String>.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter;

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
    private selectCallback selectCallback;
    /**
     * Maps each row title to the tag text picked in that row. A later pick in the same row
     * overwrites the earlier one, and rows that share a title share one entry.
     */
    private Map<String, String> cscMap = new HashMap<String, String>();
    private List<CartSelectAdapterData> selectAdapterDataList;

    public CartSeleteAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the live map that tag clicks keep updating, not a snapshot.
     */
    public Map<String, String> getCscMap() {
        return cscMap;
    }

    //选择回调
    public interface selectCallback {

        /**
         * Receives the adapter's own cscMap instance, so later picks change the map the callback
         * was given.
         */
        void selectcallback(Map<String, String> map);
    }

    public void setSelectCallback(CartSeleteAdapter.selectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public List<CartSelectAdapterData> getSelectAdapterDataList() {
        return selectAdapterDataList;
    }

    public void setSelectAdapterDataList(List<CartSelectAdapterData> selectAdapterDataList) {
        this.selectAdapterDataList = selectAdapterDataList;
    }

    /**
     * One row's data: title is the row heading and the cscMap key, and object is cast to
     * List<String> both when binding and on click, so any other type throws ClassCastException.
     */
    public static class CartSelectAdapterData {

        public String title;

        // 数据源
        public Object object;

        public String needSelect;
    }


    /**
     * Holds a row's views so findViewById runs only once per inflated row; max select count 1
     * makes each tag group single-choice.
     */
    public static class CartViewHodelContext {

        private View convertView;
        private TextView titleView;
        private TagFlowLayout tagFlowLayout;

        public CartViewHodelContext(View convertView) {
            this.convertView = convertView;
            this.titleView = (TextView) convertView.findViewById(R.id.titleView);
            this.tagFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
            //单选
            this.tagFlowLayout.setMaxSelectCount(1);
        }


    }


    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so getView is never asked for one.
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

        CartViewHodelContext viewHodelContext = null;

        // Recycled rows reuse the holder stored in the view tag; only new rows are inflated.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.viewhodelcontext, null);
            viewHodelContext = new CartViewHodelContext(convertView);
            convertView.setTag(viewHodelContext);

        } else {
            viewHodelContext = (CartViewHodelContext) convertView.getTag();

        }

        CartSelectAdapterData selectAdapterData = selectAdapterDataList.get(Bigposition);
        List<String> cartSeletedata = (List<String>) selectAdapterData.object;
        String needSelect=selectAdapterData.needSelect;

        viewHodelContext.titleView.setText(selectAdapterData.title);

        // A new TagAdapter is built on every bind because a recycled row may now show another
        // entry's tags.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(cartSeletedata) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_item,
                        parent, false);
                tv.setText(t);
                return tv;
            }
        };

        viewHodelContext.tagFlowLayout.setAdapter(tagAdapter);
        viewHodelContext.tagFlowLayout.setOnTagIsCheckedListener(
                new TagFlowLayout.OnTagIsCheckedListener() {
                    @Override
                    public boolean isChecked(TagView tagView) {

                        return tagView.isChecked();
                    }
                });

        viewHodelContext.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads the row data again at click time rather than using the locals captured at
                // bind, so it follows whatever list is set when the tag is tapped.
                String title = selectAdapterDataList.get(Bigposition).title;
                List<String> data = (List<String>) selectAdapterDataList.get(Bigposition).object;
                String csctag = data.get(position);

                cscMap.put(title, csctag);
                //这里没有使用cscMap.clear

                // 每一项都选中后才回调
                if (selectCallback != null&&cscMap.size()==selectAdapterDataList.size()) {
                    selectCallback.selectcallback(cscMap);
                }

                return true;
            }
        });

        return convertView;
    }
}
