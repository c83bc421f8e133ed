/*
 * Carries an article card's data in public fields. The keyword list sits behind a getter and
 * setter that store and return the same list object.
 */
package com.mivivik.cordova.ui.bean;

import java.util.List;

public class ArticleBean {
    public int id;
    public String coverUrl;//封面图片地址
    public String preface;//标语
    public String title;//标题
    public int amount;
    public String date;
    private List<String> KeyWordList;//关键字
    public int articleClass;//文章类型
    public int contentType;

    public List<String> getKeyWordList() {
        return KeyWordList;
    }

    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }
}
