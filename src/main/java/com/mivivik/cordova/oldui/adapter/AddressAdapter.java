/*
 * Shows the consignee addresses held by ShopAddressActivity and sends row actions back to that
 * activity. Each AddressData entry carries a text prefix and an object that getView casts to
 * ShopAddressBean.MsgBean. A row shows the consignee, the prefix plus the street address, the
 * phone number, and a selected or unselected icon taken from the bean's default flag. Taps on the
 * checkbox, delete and edit areas call the activity's setDefaultAddress, setdeleteAddress and
 * startdetailedAdress with the entry's id or bean.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.oldui.bean.ShopAddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity rather than Context because the click listeners call its
     * address methods directly.
     */
    private ShopAddressActivity context;
    private List<AddressData> addressDataList;
    private int isdefaultAddress =0;
    private boolean isdefaultAddressB = false;
    public ShopAddressActivity getContext() {
        return context;
    }

    public void setContext(ShopAddressActivity context) {
        this.context = context;
    }

    public AddressAdapter(ShopAddressActivity context) {
        this.context=context;
    }


    public List<AddressData> getAddressDataList() {
        return addressDataList;
    }

    /**
     * Stores the caller's list reference; every object in it must be a ShopAddressBean.MsgBean, or
     * the casts in getView and the listeners fail.
     */
    public void setAddressDataList(List<AddressData> addressDataList) {
        this.addressDataList = addressDataList;
    }

    @Override
    public int getCount() {
        return addressDataList==null?0:addressDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(context,R.layout.layout_address_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopAddressBean.MsgBean shopAdress = (ShopAddressBean.MsgBean) addressDataList.get(position).object;
        holder.consignee_tv.setText(shopAdress.getCnee());
        // The AddressData prefix comes before the bean's own address text, e.g. prefix "A " and
        // address "B 1" give "A B 1".
        String address= addressDataList.get(position).address+shopAdress.getAddress();
        holder.consigneeAddress_tv.setText(address);
        holder.consigneePhone_tv.setText(shopAdress.getPhoneNum());

        // Both branches set the icon, since a recycled row may still show the icon of the address
        // it displayed before.
        boolean isIsDefault = shopAdress.isIsDefault();
        if (isIsDefault){
            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));
        }else {
            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_no_selected));
        }

        // isdefaultAddressB belongs to the adapter, not the row. The branch taken depends on
        // whether the tapped address is already the default; the else branch only clears the
        // flag without changing any icon.
        holder.checkBox_selete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at tap time instead of using the bean bound above, so
                // the listener acts on whatever the list holds at this position when tapped.
                if (!((ShopAddressBean.MsgBean) addressDataList.get(position).object).isIsDefault()) {
                    // Only this row's icon changes immediately; other rows change their icon only
                    // when getView binds them again from the bean flags.
                    holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));
                    int addressId =  ((ShopAddressBean.MsgBean) addressDataList.get(position).object).getId();
                    boolean isIsDefault = ((ShopAddressBean.MsgBean) addressDataList.get(position).object).isIsDefault();
                    if (!isIsDefault) {
                        context.setDefaultAddress(addressId);
                    }
                    isdefaultAddress = 1;
                    isdefaultAddressB = true;
                }else {
                    isdefaultAddressB = false;
                    isdefaultAddress = 0;
                }
            }
        });


        // Deletion is left to the activity, which receives only the address id; the adapter does
        // not remove the entry from its list.
        holder.deleteAddress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int addressId = ((ShopAddressBean.MsgBean) addressDataList.get(position).object).getId();
                context.setdeleteAddress(addressId);
            }
        });


        holder.editAddress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopAddressBean.MsgBean msgBean = (ShopAddressBean.MsgBean) addressDataList.get(position).object;

                    context.startdetailedAdress(msgBean);


            }
        });




        return convertView;
    }




    /**
     * Pairs a display prefix with the raw address object, which is stored as Object and cast to
     * ShopAddressBean.MsgBean wherever it is read.
     */
    public static class AddressData {
        public String address;
        public Object object;
    }

    private static class ViewHolder{
        private View convertView;
        private LinearLayout editAddress_ll;
        private LinearLayout checkBox_selete_ll;
        private LinearLayout deleteAddress_ll;

        private ImageView checkBox_selete;
        private TextView consigneeAddress_tv;
        private TextView consigneePhone_tv;
        private TextView consignee_tv;

        public ViewHolder(View view) {
            this.convertView=view;
            editAddress_ll = convertView.findViewById(R.id.editAddress_ll);
            checkBox_selete_ll = convertView.findViewById(R.id.checkBox_selete_ll);
            deleteAddress_ll = convertView.findViewById(R.id.deleteAddress_ll);

            checkBox_selete = convertView.findViewById(R.id.checkBox_selete);
            consigneeAddress_tv = convertView.findViewById(R.id.consigneeAddress_tv);
            consigneePhone_tv = convertView.findViewById(R.id.consigneePhone_tv);
            consignee_tv = convertView.findViewById(R.id.consignee_tv);
        }
    }
}
