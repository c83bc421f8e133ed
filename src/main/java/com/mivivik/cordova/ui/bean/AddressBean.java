package com.mivivik.cordova.ui.bean;

/**
 * 地址列表的Item项
 */
public class AddressBean {
}
