/*
 * Pairs an itemType int with an optional product-detail bean, each exposed through a plain getter
 * and setter.
 */
package com.mivivik.cordova.oldui.bean;

public class TimeLineDetailhomeBean {
    private int itemType;
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public TimeLineDetailProductBean getTimeLineDetailProductBean() {
        return timeLineDetailProductBean;
    }

    public void setTimeLineDetailProductBean(TimeLineDetailProductBean timeLineDetailProductBean) {
        this.timeLineDetailProductBean = timeLineDetailProductBean;
    }

    /**
     * Null until setTimeLineDetailProductBean is called. It is not tied to any particular itemType
     * value.
     */
    private TimeLineDetailProductBean timeLineDetailProductBean;
}
