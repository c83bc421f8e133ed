/**
 * Stand-in for the WeChat SDK (not served): no WeChat app is here, so a request is not paid: it is answered with
 * errCode -2, cancelled by the user, later on the main thread through the app's <package>.wxapi.WXPayEntryActivity.
 * Only a test may make the next answer otherwise, through setNextResult (e.g. 0, paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final int CANCELLED = -2;
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";

    private static int nextResult = CANCELLED;

    /** For tests only: the errCode the next request is answered with; later requests are cancelled again. */
    public static synchronized void setNextResult(int errCode) {
        nextResult = errCode;
    }

    private static synchronized int takeNextResult() {
        int errCode = nextResult;
        nextResult = CANCELLED;
        return errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                final Intent answer = new Intent();
                answer.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                answer.putExtra(EXTRA_ERR_CODE, takeNextResult());
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(answer);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
