/** Stand-in for the ACRCloud audio recognition SDK (not served): receives recognition results. */
package com.acrcloud.rec.sdk;

public interface IACRCloudResultWithAudioListener {

    void onResult(ACRCloudResult result);

    void onVolumeChanged(double volume);
}
