/*
 * An address record carried between Android components as a Parcelable: three integer region ids,
 * a phone number, a cnee string, free-text address and an address id. One constructor takes all
 * seven values, and the Parcel constructor rebuilds an instance from the sequence writeToParcel
 * produced. The system calls that Parcel constructor through CREATOR. Only getters are exposed, so
 * the values stay as constructed.
 */
package com.mivivik.cordova.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentData implements Parcelable {

    private int provinceId;
    private int cityId;
    private int countyId;
    private String phonenum;
    private String cnee;
    private String address;
    private int addressId;

    public IntentData(int provinceId, int cityId, int countyId, String phonenum, String cnee, String address, int addressId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        this.phonenum = phonenum;
        this.cnee = cnee;
        this.address = address;
        this.addressId = addressId;
    }


    /**
     * The system looks this field up by the exact name CREATOR to unmarshal instances; newArray
     * lets it build typed arrays of them.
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

    /**
     * Reads exactly the order writeToParcel writes (int, int, int, string, string, string, int);
     * changing the order or the count on one side only silently shifts every later field.
     */
    protected IntentData(Parcel in) {
        provinceId = in.readInt();
        cityId = in.readInt();
        countyId = in.readInt();
        phonenum = in.readString();
        cnee = in.readString();
        address = in.readString();
        addressId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeInt(countyId);
        dest.writeString(phonenum);
        dest.writeString(cnee);
        dest.writeString(address);
        dest.writeInt(addressId);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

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
    public String toString() {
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
