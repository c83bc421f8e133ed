/** Stand-in for the ACRCloud audio recognition SDK (not served): one recognition result, as JSON text. */
package com.acrcloud.rec.sdk;

public class ACRCloudResult {

    private final String result;

    ACRCloudResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
