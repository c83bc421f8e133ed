/*
 * Plain data holder for one article: public fields, plus a private keyword list that is reached
 * only through its getter and setter.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * 功能描述：美文 bean
 */

public class ArticleBean {
    public int amount;//旧版美文
    public int id;
    public String coverUrl;
    public String title;
    public String preface;
    /**
     *contentType : 旧版美文 =2，新版配置声明美文类型 =5
     *
     */
    public int contentType;
    public int articleClass;//老美文为2 ，新美文为0
    public String date;
    /**
     * Null until setKeyWordList runs; the getter hands back the same list object that was stored.
     */
    private List<String> KeyWordList; //        :    关键词列表

    public List<String> getKeyWordList() {
        return KeyWordList;
    }

    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }

}
