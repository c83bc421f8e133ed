/**
 * Stand-in for the ACRCloud audio recognition SDK (not served): no microphone audio or recognition server is here,
 * so each startRecognize is answered once, later on the main thread, with "no result":
 * {"status":{"code":1001,"msg":"No result"}}. release() drops an answer not yet given.
 */
package com.acrcloud.rec.sdk;

import android.os.Handler;
import android.os.Looper;

public class ACRCloudClient {

    private static final String NO_RESULT = "{\"status\":{\"code\":1001,\"msg\":\"No result\",\"version\":\"1.0\"}}";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ACRCloudConfig config;

    public boolean initWithConfig(ACRCloudConfig config) {
        this.config = config;
        return true;
    }

    public boolean startPreRecord(int recordTimeMs) {
        return true;
    }

    public boolean startRecognize() {
        final IACRCloudResultWithAudioListener listener = config.acrcloudResultWithAudioListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new ACRCloudResult(NO_RESULT));
            }
        });
        return true;
    }

    /** The answer to startRecognize is already on its way; stopping adds nothing. */
    public void stopRecordToRecognize() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
