package com.mivivik.cordova.alipay;

import java.util.Map;

/**
 * The result map of an Alipay payment (PayTask.payV2). resultStatus "9000" means paid, "6001"
 * cancelled by the user, "6002" a network error; result is the signed text the server checks.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
