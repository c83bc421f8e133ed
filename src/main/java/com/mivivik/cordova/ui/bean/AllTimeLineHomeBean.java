/*
 * Wraps the list of AllTimeItemBean entries; the list is stored as given and stays null until it
 * is set.
 */
package com.mivivik.cordova.ui.bean;

import java.util.List;

// 全部时间轴首页listView的实体类
public class AllTimeLineHomeBean {
    private List<AllTimeItemBean> allTimeHomeList;

    public List<AllTimeItemBean> getAllTimeHomeList() {
        return allTimeHomeList;
    }

    public void setAllTimeHomeList(List<AllTimeItemBean> allTimeHomeList) {
        this.allTimeHomeList = allTimeHomeList;
    }

}
