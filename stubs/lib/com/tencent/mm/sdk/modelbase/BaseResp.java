/**
 * Stand-in for the WeChat SDK (not served): WeChat's answer to a request. errCode 0 is done, -2 cancelled by the
 * user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
