package com.mivivik.cordova.oldui.bean;

/**
 * Plain reply {code, msg}, read with Gson. msg is kept as text (a number or true/false is read as
 * its text).
 */
public class NetState {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
