/**
 * Stand-in for the WeChat SDK (not served): the app's link to WeChat. sendReq is answered as WeChat answers, by
 * opening the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent hands the answer to its onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
