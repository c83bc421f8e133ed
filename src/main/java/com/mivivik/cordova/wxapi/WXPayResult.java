package com.mivivik.cordova.wxapi;

/**
 * EventBus event carrying the errCode of a WeChat pay response to the pay pages: 0 paid,
 * -2 cancelled by the user, anything else failed.
 */
public class WXPayResult {
    private int code;

    public WXPayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
