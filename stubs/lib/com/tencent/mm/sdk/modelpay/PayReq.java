/** Stand-in for the WeChat SDK (not served): a WeChat Pay request, filled from the server's pay voucher. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
