/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served on Maven Central), with the app's additions (the
 * pre-roll ad fields and the ids of videos whose ad has been shown). No video is decoded here:
 * releaseAllVideos() resets the player that was started last back to its cover.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    /** Set before going full screen: the full-screen player shows the ad picture advPic (linking to advUrl) first. */
    public boolean showAdv;
    public String advPic;
    public String advUrl;

    private final List<Integer> advVideoIds = new ArrayList<>();
    /** No sound here; only kept. */
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer.releaseCurrent();
    }

    public static void onResume() {
        // nothing to resume: players are paused only by the user, and releaseAllVideos resets them
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** Whether the ad of this video is still to be shown (it has not been shown yet). */
    public boolean showAdvById(int videoId) {
        return !advVideoIds.contains(videoId);
    }

    public void addAdvVideoId(int videoId) {
        advVideoIds.add(videoId);
    }
}
