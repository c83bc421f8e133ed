package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * One collected video, filled by hand from an item of "msg": {id, videoUrl, coverImgUrl, title,
 * description, keyword}.
 */
public class CollectVideoBean {
    public int id;
    public String videoUrl;
    public String coverImgUrl;
    public String title;
    public String description;

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }

    private List<String> KeyWordList;
}
