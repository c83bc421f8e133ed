/*
 * Serializable public-field holder for a user's account and profile fields.
 */
package com.mivivik.cordova.oldui.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int userId;
    public String wechatId;
    public String qqId;
    public String weiboId;
    public String phone;
    public String email;
    public String name;
    public String birthday;
    public String password;
    /**
     * gender and age are boxed Integers that can be null, unlike userId, which defaults to 0.
     */
    public Integer gender;
    public Integer age;
    public String status;
    public String createdTime;
    public String lastLoginTime;
    public String avatar;
    public String backImg;

}
