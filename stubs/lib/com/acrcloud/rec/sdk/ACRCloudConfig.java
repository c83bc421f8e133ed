/** Stand-in for the ACRCloud audio recognition SDK (not served): where results go and which server to ask. */
package com.acrcloud.rec.sdk;

import android.content.Context;

public class ACRCloudConfig {

    public enum ACRCloudNetworkProtocol {
        PROTOCOL_HTTPS
    }

    public enum ACRCloudRecMode {
        REC_MODE_REMOTE
    }

    public IACRCloudResultWithAudioListener acrcloudResultWithAudioListener;
    public Context context;
    public String host;
    public String accessKey;
    public String accessSecret;
    public ACRCloudNetworkProtocol protocol;
    public ACRCloudRecMode reqMode;
}
