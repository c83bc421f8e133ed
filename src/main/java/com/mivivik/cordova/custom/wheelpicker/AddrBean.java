package com.mivivik.cordova.custom.wheelpicker;

/**
 * A province, city or county read from the address database. The wheel shows its name, so
 * toString gives addrName.
 */
public class AddrBean {

    private String addrName;
    private int provinceId;
    private int cityId;
    private int areaId;

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        return addrName;
    }
}
