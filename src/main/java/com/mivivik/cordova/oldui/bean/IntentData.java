/*
 * Carries address and ID-card fields between Android components through the Parcelable mechanism.
 * The two public constructors fill different subsets and leave the rest at 0 or null. The parcel
 * constructor and writeToParcel must keep the same field order and types, because a Parcel is read
 * positionally.
 */
package com.mivivik.cordova.oldui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentData implements Parcelable {


    private int addressId;
    private int provinceId;
    private int cityId;
    private int countyId;
    private String phonenum;
    private String cnee;
    private String address;

    /**
     * Returns null when the object was built with the seven-argument constructor, which never sets
     * it.
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    private String idCardNo;

    /**
     * adId is stored as addressId. idCardNo is left null.
     */
    public IntentData(int provinceId, int cityId, int countyId, String phonenum, String cnee, String address, int adId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        this.phonenum = phonenum;
        this.cnee = cnee;
        this.address = address;
        addressId = adId;
    }

    /**
     * The province, city and county ids stay 0, and phone, consignee and address stay null.
     */
    public IntentData(int adId, String idCardNo) {
        addressId = adId;
        this.idCardNo = idCardNo;
    }

    /**
     * Reads in the exact order writeToParcel writes: three ints, three strings, addressId, then
     * idCardNo. Reordering either side shifts every later value.
     */
    protected IntentData(Parcel in) {
        provinceId = in.readInt();
        cityId = in.readInt();
        countyId = in.readInt();
        phonenum = in.readString();
        cnee = in.readString();
        address = in.readString();
        addressId = in.readInt();
        idCardNo = in.readString();
    }

    /**
     * Android locates this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an empty array.
     */
    public static final Creator<IntentData> CREATOR = new Creator<IntentData>() {
        @Override
        public IntentData createFromParcel(Parcel in) {
            return new IntentData(in);
        }

        @Override
        public IntentData[] newArray(int size) {
            return new IntentData[size];
        }
    };

    public int getAddressId() {
        return addressId;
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

    public String getPhonenum() {
        return phonenum;
    }

    public String getCnee() {
        return cnee;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so the unset strings from either constructor write
        // without error.
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeInt(countyId);
        dest.writeString(phonenum);
        dest.writeString(cnee);
        dest.writeString(address);
        dest.writeInt(addressId);
        dest.writeString(idCardNo);
    }

    @Override
    public String toString() {
        // Leaves out addressId and idCardNo, so logging an instance does not show either.
        return "IntentData{" +
                "provinceId=" + provinceId +
                ", cityId=" + cityId +
                ", countyId=" + countyId +
                ", phonenum='" + phonenum + '\'' +
                ", cnee='" + cnee + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
