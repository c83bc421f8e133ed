/*
 * Wraps one page of timeline items along with a flag saying whether the list has ended.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

public class AllTimeLineHomeBean {
    private List<AllTimeItemBean> allTimeHomeList;
    /**
     * Defaults to false until setIsEnd is called. The list itself stays null until set, and its
     * getter returns the stored reference.
     */
    private boolean isend;

    public List<AllTimeItemBean> getAllTimeHomeList() {
        return allTimeHomeList;
    }

    public void setAllTimeHomeList(List<AllTimeItemBean> allTimeHomeList) {
        this.allTimeHomeList = allTimeHomeList;
    }
    public void setIsEnd(boolean isEnd) {
        isend = isEnd;
    }
    public boolean isEnd() {
        return isend;
    }
}
