package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * Result of an audio recognition: {status:{code}, metadata:{custom_files:[{drama, timeline,
 * play_offset_ms}]}}. A status code of 0 means a match.
 */
public class ACREntity {

    private StatusBean status;
    private MetadataBean metadata;

    public StatusBean getStatus() {
        return status;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public static class StatusBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class MetadataBean {
        private List<CustomFilesBean> custom_files;

        public List<CustomFilesBean> getCustom_files() {
            return custom_files;
        }

        public static class CustomFilesBean {
            private String drama;
            private String timeline;
            private long play_offset_ms;

            public String getDrama() {
                return drama;
            }

            public String getTimeline() {
                return timeline;
            }

            public long getPlay_offset_ms() {
                return play_offset_ms;
            }
        }
    }
}
