/*
 * Carries one long time value; the setter returns this for chaining, and an unset time reads 0.
 */
package com.mivivik.cordova.common.event;

public class VoiceEvent {

    private long time;

    public long getTime() {
        return time;
    }

    public VoiceEvent setTime(long time) {
        this.time = time;
        return this;
    }
}
