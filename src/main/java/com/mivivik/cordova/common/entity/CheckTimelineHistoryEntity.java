package com.mivivik.cordova.common.entity;

/**
 * The user's last recognised point on a timeline: {code, msg:{timelineId, seriesNum,
 * timelineNode}}. msg is null when the user has no history there.
 */
public class CheckTimelineHistoryEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int timelineId;
        private int seriesNum;
        private long timelineNode;

        public int getTimelineId() {
            return timelineId;
        }

        public int getSeriesNum() {
            return seriesNum;
        }

        public long getTimelineNode() {
            return timelineNode;
        }
    }
}
