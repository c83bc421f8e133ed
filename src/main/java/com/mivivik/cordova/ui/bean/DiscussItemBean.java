package com.mivivik.cordova.ui.bean;

/**
 * 文章评论fragment对应的bean类
 */
public class DiscussItemBean {
}
