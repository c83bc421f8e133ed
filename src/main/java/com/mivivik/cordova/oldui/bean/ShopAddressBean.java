/*
 * Holds a user's delivery-address list as Gson fills it, and lets one entry be passed between
 * screens as a Parcelable. The outer class only wraps the msg list. MsgBean writes its fields into
 * a Parcel in writeToParcel and reads them back in its Parcel constructor, which CREATOR calls. A
 * Parcel stores values with no names, so the two methods must keep the same fields in the same
 * order with the same types.
 */
package com.mivivik.cordova.oldui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user's delivery addresses, read with Gson: {"msg": [MsgBean]}. MsgBean travels to the edit
 * screen as an Intent extra, so it is Parcelable.
 */
public class ShopAddressBean {
    /**
     * Gson sets this by reflection; it stays null when the response has no msg key, so callers get
     * null rather than an empty list.
     */
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean implements Parcelable {
        private int id;
        private int userId;
        private String cnee;
        private String phoneNum;
        private int provinceId;
        private int cityId;
        private int countyId;
        private String address;
        private boolean isDefault;
        private String idCardNo;
        private String idCardFront;
        private String idCardBack;

        /**
         * Reads in the order writeToParcel writes.
         */
        protected MsgBean(Parcel in) {
            // Each read must match the type and position of the write at the same place in
            // writeToParcel. Swapping, say, provinceId and cityId in only one method would give
            // each field the other's value with no error. A new field must go into both methods at
            // the same position.
            id = in.readInt();
            userId = in.readInt();
            cnee = in.readString();
            phoneNum = in.readString();
            provinceId = in.readInt();
            cityId = in.readInt();
            countyId = in.readInt();
            address = in.readString();
            // The boolean travels as one byte: 1 for true, 0 for false. Any nonzero byte reads
            // back as true.
            isDefault = in.readByte() != 0;
            idCardNo = in.readString();
            idCardFront = in.readString();
            idCardBack = in.readString();
        }

        /**
         * Android calls createFromParcel to rebuild a MsgBean from an Intent extra. newArray only
         * allocates the array, and every slot starts null.
         */
        public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
            @Override
            public MsgBean createFromParcel(Parcel in) {
                return new MsgBean(in);
            }

            @Override
            public MsgBean[] newArray(int size) {
                return new MsgBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because none of the fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is not used here. String fields may be null: Parcel.writeString accepts null
            // and readString returns it.
            dest.writeInt(id);
            dest.writeInt(userId);
            dest.writeString(cnee);
            dest.writeString(phoneNum);
            dest.writeInt(provinceId);
            dest.writeInt(cityId);
            dest.writeInt(countyId);
            dest.writeString(address);
            dest.writeByte((byte) (isDefault ? 1 : 0));
            dest.writeString(idCardNo);
            dest.writeString(idCardFront);
            dest.writeString(idCardBack);
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getCnee() {
            return cnee;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public int getCountyId() {
            return countyId;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        public String getIdCardBack() {
            return idCardBack;
        }
    }
}
