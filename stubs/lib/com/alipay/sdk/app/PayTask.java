/**
 * Stand-in for the Alipay SDK's PayTask (the served SDK tries Alipay's servers): the payment is not made and payV2
 * answers resultStatus "6001", cancelled by the user. Only a test may make the next payment answer otherwise, through
 * setNextResult (e.g. "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static String nextResult = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 answers; later payments are cancelled again. */
    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String resultStatus;
        synchronized (PayTask.class) {
            resultStatus = nextResult;
            nextResult = CANCELLED;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
