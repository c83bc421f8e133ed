/*
 * Carries a saved article entry. Unlike ArticleBean, its id is a long and its article class and
 * creation time are strings.
 */
package com.mivivik.cordova.ui.bean;

import java.util.List;

public class CollectArticleBean {
    public String coverUrl;//封面图片地址
    public String preface;//标语
    public String title;//标题
    public long id;
    public String articleClass;//文章类型
    public String createdTime;
    public int collectType;
    private List<String> KeyWordList;//关键字

    public List<String> getKeyWordList() {
        return KeyWordList;
    }

    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }
}
