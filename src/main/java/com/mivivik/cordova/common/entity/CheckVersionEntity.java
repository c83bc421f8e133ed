package com.mivivik.cordova.common.entity;

/**
 * The latest app version: {code, msg:{versionCode, versionName, versionDescribe,
 * isForcedupdate}}. msg is null when there is none.
 */
public class CheckVersionEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int versionCode;
        private String versionName;
        private String versionDescribe;
        private int isForcedupdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDescribe() {
            return versionDescribe;
        }

        public int getIsForcedupdate() {
            return isForcedupdate;
        }
    }
}
