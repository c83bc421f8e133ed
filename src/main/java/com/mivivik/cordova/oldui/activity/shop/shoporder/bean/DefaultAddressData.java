package com.mivivik.cordova.oldui.activity.shop.shoporder.bean;

/**
 * The default address (user/userInfo/v1/getDefaultAddress) or the default ID card
 * (getDefaultIdCard), parsed with Gson: {"code":200,"msg":{"id":1,"cnee":"..","phoneNum":"..",
 * "provinceId":1,"cityId":2,"countyId":3,"address":"..","idCardNo":".."}}; msg is null
 * when there is none. Field names are the JSON keys.
 */
public class DefaultAddressData {
    private int code;
    private AddressBean msg;

    public int getCode() {
        return code;
    }

    public AddressBean getMsg() {
        return msg;
    }

    /**
     * Also filled by hand from an address picked on the address page.
     */
    public static class AddressBean {
        private int id;
        private String cnee;
        private String phoneNum;
        private int provinceId;
        private int cityId;
        private int countyId;
        private String address;
        private String idCardNo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCnee() {
            return cnee;
        }

        public void setCnee(String cnee) {
            this.cnee = cnee;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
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

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdCardNo() {
            return idCardNo;
        }
    }
}
