package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：回复内容
 */

public class DiscussItemBean {

}
