/*
 * Carries a saved article's fields, mostly as public fields, plus a privately held keyword list.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

public class CollectArticleBean {
    public long id;
    public String coverUrl;
    public String title;
    public String preface;
    public String articleClass;
    public String createdTime;
    public int collectType;

    public List<String> getKeyWordList() {
        return KeyWordList;
    }

    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }

    /**
     * Reached only through its accessors. The setter stores the given list reference, and the
     * field stays null until it is called.
     */
    private List<String> KeyWordList;
}
