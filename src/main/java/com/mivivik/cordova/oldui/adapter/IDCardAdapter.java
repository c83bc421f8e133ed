/*
 * Feeds a list view with one row per consignee ID card. Each row shows the card number and a
 * default marker, and its three tappable areas call back into ShopIDcardActivity to make that card
 * the default, delete it, or open it for editing. Rows come from a list of IdCardData whose object
 * field must hold a ShopIdCardBean.MsgBean, and setAddressDataList stores that list by reference.
 * The adapter never changes the beans or the list itself, so any change after a tap has to come
 * from the activity supplying data again.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.bean.ShopIdCardBean;

import java.util.List;

/**
 * 名称：IDCardAdapter
 * 描述：收货人身份信息
 */

public class IDCardAdapter extends BaseAdapter {
    private ShopIDcardActivity context;
    private List<IdCardData> idcardDataList;
    private int isdefaultAddress = 0;
    private boolean isdefaultAddressB = false;

    public IDCardAdapter(ShopIDcardActivity context) {
        this.context = context;
    }

    public ShopIDcardActivity getContext() {
        return context;
    }

    public void setContext(ShopIDcardActivity context) {
        this.context = context;
    }

    public List<IdCardData> getAddressDataList() {
        return idcardDataList;
    }

    public void setAddressDataList(List<IdCardData> idcardDataList) {
        this.idcardDataList = idcardDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setAddressDataList is
        // called.
        return idcardDataList == null ? 0 : idcardDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return idcardDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once, while recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_idcard_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every IdCardData.object must be a ShopIdCardBean.MsgBean, otherwise this cast throws
        // ClassCastException.
        ShopIdCardBean.MsgBean shopAdress = (ShopIdCardBean.MsgBean) idcardDataList.get(position).object;
        holder.consigneeIdcard_tv.setText(shopAdress.getIdCardNo());

        boolean isIsDefault = shopAdress.isIsDefault();
        // Both branches set the drawable because a recycled row still carries the marker of
        // whatever entry it showed last.
        if (isIsDefault) {
            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));
        } else {
            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_no_selected));
        }

        // The anonymous listener needs a final local, and holder is assigned more than once above,
        // so it is copied here.
        final ViewHolder itemHolder = holder;
        // Listeners are set again on every bind so that a recycled row acts on the current
        // position rather than the one it was first built for.
        holder.checkBox_selete_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The branch taken depends on whether the tapped entry is already the default;
                // the else branch only clears the flag without sending a request.
                if (!((ShopIdCardBean.MsgBean) idcardDataList.get(position).object).isIsDefault()) {
                    // The marker is switched at once, but the bean's own default flag is left
                    // unchanged here.
                    itemHolder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));
                    int addressId = ((ShopIdCardBean.MsgBean) idcardDataList.get(position).object).getId();
                    boolean isIsDefault = ((ShopIdCardBean.MsgBean) idcardDataList.get(position).object).isIsDefault();
                    if (!isIsDefault) {
                        context.setDefaultAddress(addressId);
                    }
                    isdefaultAddress = 1;
                    isdefaultAddressB = true;
                } else {
                    isdefaultAddressB = false;
                    isdefaultAddress = 0;
                }
            }
        });
        holder.deleteAddress_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int addressId = ((ShopIdCardBean.MsgBean) idcardDataList.get(position).object).getId();
                // Only the id goes to the activity, and the row stays in the list until new data
                // is supplied.
                context.setdeleteAddress(addressId);
            }
        });
        holder.editAddress_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopIdCardBean.MsgBean msgBean = (ShopIdCardBean.MsgBean) idcardDataList.get(position).object;
                // The whole bean is passed so the activity can open the entry with all its fields.
                context.startdetailedAdress(msgBean);
            }
        });
        return convertView;
    }

    public static class IdCardData {
        public String address;
        public Object object;
    }

    private static class ViewHolder {
        private LinearLayout editAddress_ll;
        private TextView consigneeIdcard_tv;
        private LinearLayout checkBox_selete_ll;
        private LinearLayout deleteAddress_ll;
        private ImageView checkBox_selete;
        private View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            this.editAddress_ll = (LinearLayout) convertView.findViewById(R.id.editAddress_ll);
            this.checkBox_selete_ll = (LinearLayout) convertView.findViewById(R.id.checkBox_selete_ll);
            this.deleteAddress_ll = (LinearLayout) convertView.findViewById(R.id.deleteAddress_ll);
            this.checkBox_selete = (ImageView) convertView.findViewById(R.id.checkBox_selete);
            this.consigneeIdcard_tv = (TextView) convertView.findViewById(R.id.consigneeIdcard_tv);
        }
    }
}
