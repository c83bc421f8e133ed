/*
 * Shows shipping addresses as list rows and sends each row's actions back to the owning
 * ShopAddressActivity. The caller fills the adapter through setAddressDataList. Each AddressData
 * carries a region text plus a ShopAddressBean.MsgBean, which getView reads for the name, phone,
 * street detail, default flag and id. The default box calls setDefaultAddress and the delete area
 * calls setdeleteAddress, both with the row's id, while the edit area hands the whole bean to
 * startdetailedAdress. The adapter itself only redraws the default icon.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.bean.ShopAddressBean;
import com.mivivik.cordova.ui.activity.shop.ShopAddressActivity;

import java.util.List;

/**
 * 收货地址列表适配器
 */
public class AddressAdapter extends BaseAdapter {

    /**
     * The concrete activity type is kept, not a plain Context, because the click handlers call its
     * address methods.
     */
    private ShopAddressActivity context;// 上下文
    private List<AddressData> addressDataList;// 容器

    private int isdefaultAddress = 0;   //0为非默认地址 ，1为默认地址
    private boolean isdefaultAddressB = false;    //当前地址为非默认地址



    public AddressAdapter(ShopAddressActivity context) {
        super();
        this.context = context;
    }

    public ShopAddressActivity getContext() {
        return context;
    }

    public void setContext(ShopAddressActivity context) {
        this.context = context;
    }

    public List<AddressData> getAddressDataList() {
        return addressDataList;
    }

    /**
     * Only the reference is stored; the list view must be refreshed separately, for example with
     * notifyDataSetChanged, before new rows show.
     */
    public void setAddressDataList(List<AddressData> addressDataList) {
        this.addressDataList = addressDataList;
    }

    @Override
    public int getCount() {
        // A list that was never set yields zero rows, so the view can be attached before data
        // arrives.
        return addressDataList == null ? 0 : addressDataList.size();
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
        ViewHolder holder = null;

        // A fresh row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_address_item,null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is copied to a final local so the anonymous click listener can reach this
        // row's checkbox image.
        final ViewHolder clickHolder = holder;

        // Every AddressData.object must be a ShopAddressBean.MsgBean, or this cast throws
        // ClassCastException.
        ShopAddressBean.MsgBean shopAdress = (ShopAddressBean.MsgBean)addressDataList.get(position).object;
        //收件人
        holder.consignee_tv.setText(shopAdress.getCnee());

        String address =addressDataList.get(position).address;
        String addressDetail = shopAdress.getAddress();
        // The two parts are joined with no separator, so a region "A" and a detail "B" show as
        // "AB".
        String addre = address + addressDetail;

        //收件人地址
        holder.consigneeAddress_tv.setText(addre);
        //收件人电话
        holder.consigneePhone_tv.setText(shopAdress.getPhoneNum());



        //是否设为为默认地址
        boolean isIsDefault = shopAdress.isIsDefault();
        // The icon is set in both branches so a recycled row never keeps the previous row's state.
        if (isIsDefault) {

            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));

        }else {
            holder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_no_selected));
        }

        /**
         * 点击checkBox事件  用户地址设置为默认地址
         */
        holder.checkBox_selete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isdefaultAddressB is a field of the adapter, so all rows share this toggle; a row
                // that is not the default always takes the set path. A click either sets both flags
                // or clears both.
                if (!isdefaultAddressB || !((ShopAddressBean.MsgBean) addressDataList.get(position).object).isIsDefault()) {
                    // The selected icon is drawn at once, without waiting on setDefaultAddress;
                    // the next bind redraws it from the bean's isIsDefault.
                    clickHolder.checkBox_selete.setBackground(context.getResources().getDrawable(R.drawable.pay_selected));
                    //调用方法，设置默认地址

                    int addressId = ((ShopAddressBean.MsgBean)addressDataList.get(position).object).getId();
                    boolean isIsDefault = ((ShopAddressBean.MsgBean) addressDataList.get(position).object).isIsDefault();
                    // A row that is already the default sends no request.
                    if (!isIsDefault) {
                        context.setDefaultAddress(addressId);
                    }
                    isdefaultAddress = 1;
                    isdefaultAddressB = true;
                }else{
                    isdefaultAddressB = false;
                    isdefaultAddress= 0;
                }

            }
        });

        /**
         * 点击删除按钮
         */
        holder.deleteAddress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are created again on each bind and read the list at click time with
                // the captured position, so a recycled row acts on the address it now shows.
                int addressId = ((ShopAddressBean.MsgBean)addressDataList.get(position).object).getId();
                //调用方法，删除地址
                context.setdeleteAddress(addressId);
            }
        });

        /**
         * 点击编辑按钮
         */
        holder.editAddress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike delete, edit passes the whole bean rather than its id.
                ShopAddressBean.MsgBean msgBean = (ShopAddressBean.MsgBean)addressDataList.get(position).object;
                //调用方法，跳转到编辑详细地址页面
                context.startdetailedAdress(msgBean);
            }
        });

        return convertView;
    }


    /**
     * Caches the seven child views of layout_address_item so getView does not repeat findViewById
     * on recycled rows.
     */
    private static class ViewHolder {
       private LinearLayout deleteAddress_ll,editAddress_ll,checkBox_selete_ll;
       private ImageView checkBox_selete;
       private TextView consigneeAddress_tv,consigneePhone_tv,consignee_tv;

        private View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;

            editAddress_ll = (LinearLayout) convertView.findViewById(R.id.editAddress_ll);
            checkBox_selete_ll = (LinearLayout) convertView.findViewById(R.id.checkBox_selete_ll);
            deleteAddress_ll = (LinearLayout) convertView.findViewById(R.id.deleteAddress_ll);
            checkBox_selete = (ImageView) convertView.findViewById(R.id.checkBox_selete);
            consigneeAddress_tv= (TextView)convertView.findViewById(R.id.consigneeAddress_tv);
            consigneePhone_tv = (TextView)convertView.findViewById(R.id.consigneePhone_tv);
            consignee_tv = (TextView)convertView.findViewById(R.id.consignee_tv);
        }
    }


    /**
     * One row's data: address is the text placed before the bean's own address detail, and object
     * holds the ShopAddressBean.MsgBean.
     */
    public  static class AddressData {
        public String address ;
        public  Object object;
    }





}
