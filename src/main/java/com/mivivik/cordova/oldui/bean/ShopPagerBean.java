package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：商城轮播图
 */

public class ShopPagerBean {
//"code": 200,
//        "msg": [
//            {
//                "id": "400",   ad_id
//                    "typeId": "",
//                "type": "10",   类型（101=》商城首页|10101=》商城首页首次登录|10102=》商城首页底部|10103=》商城首页首次登录底部|）
//                    "imgType": 1,  图片类型（0|网络图片，1=|资源图片）
//                "imgUrl": 图片地址
//              "createdTime": 1508933509  添加时间
//            },
    public String id;
    public String typeId;
    public String type;
    public int imgType;
    public String imgUrl;
    public long createdTime;
    public String name;
}
