package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * One row of the home list, filled by hand from the home entities. itemType tells the row
 * kind: 1 an article or timeline (contentType 1 or 2), 2 an inserted module or a date header,
 * 3 a read-more date row.
 */
public class HomeArticleBean {

    private int itemType;
    private String date;
    private String preface;
    private String coverUrl;
    private int amount;
    private String articleClass;
    private String author;
    private int firstProdAmount;
    private int secondProdAmount;
    private int id;
    private List<String> keyword;
    private String title;
    private int contentType;
    private int serialResults;
    private String tips;
    private boolean audioScan;
    private int lineClass;
    private boolean serialState;
    private int interspersedNum;
    private List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> mainContent;
    private String moduleName;
    private int articleClassNum;
    private List<String> titles;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getArticleClass() {
        return articleClass;
    }

    public void setArticleClass(String articleClass) {
        this.articleClass = articleClass;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getFirstProdAmount() {
        return firstProdAmount;
    }

    public void setFirstProdAmount(int firstProdAmount) {
        this.firstProdAmount = firstProdAmount;
    }

    public int getSecondProdAmount() {
        return secondProdAmount;
    }

    public void setSecondProdAmount(int secondProdAmount) {
        this.secondProdAmount = secondProdAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getSerialResults() {
        return serialResults;
    }

    public void setSerialResults(int serialResults) {
        this.serialResults = serialResults;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAudioScan(boolean audioScan) {
        this.audioScan = audioScan;
    }

    public int getLineClass() {
        return lineClass;
    }

    public void setLineClass(int lineClass) {
        this.lineClass = lineClass;
    }

    public boolean isSerialState() {
        return serialState;
    }

    public void setSerialState(boolean serialState) {
        this.serialState = serialState;
    }

    public int getInterspersedNum() {
        return interspersedNum;
    }

    public void setInterspersedNum(int interspersedNum) {
        this.interspersedNum = interspersedNum;
    }

    public List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> getMainContent() {
        return mainContent;
    }

    public void setMainContent(List<HomeEntity.MsgBean.ArticleMainListBean.MainContentBean> mainContent) {
        this.mainContent = mainContent;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getArticleClassNum() {
        return articleClassNum;
    }

    public void setArticleClassNum(int articleClassNum) {
        this.articleClassNum = articleClassNum;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}
