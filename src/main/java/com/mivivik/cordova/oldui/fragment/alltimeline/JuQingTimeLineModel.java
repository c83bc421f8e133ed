/*
 * A serializable data holder for a timeline response: an integer status code plus a list of
 * entries, each entry being a flat record of text, count and flag fields. Each field is public and
 * also has a plain getter and setter, so callers can use either style; no method checks or changes
 * values. The nested entry type is static, so it can be built and serialized without an outer
 * instance.
 */
package com.mivivik.cordova.oldui.fragment.alltimeline;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the top-level result; both fields start at their defaults (0 and null) until set, so
 * callers must handle a null entry list.
 */
public class JuQingTimeLineModel implements Serializable {

    public int code;
    /**
     * The entries themselves; the list is stored by reference, so later changes to the passed list
     * show up here.
     */
    public List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * One timeline entry; it implements Serializable itself because serializing the outer object
     * also writes every element of the list.
     */
    public static class MsgBean implements Serializable {

        public int amount;
        public int articleClass;
        public int contentType;
        public String coverImgUrl;
        /**
         * Dates here are kept as strings in whatever form the source supplied; no parsing or
         * formatting is done.
         */
        public String date;
        public int firstProdAmount;
        public int id;
        public String preface;
        public int secondProdAmount;
        public String title;
        public String titleContent;
        public String tips;
        public int serialResults;
        /**
         * Booleans default to false and ints to 0, so an entry missing a value cannot be told
         * apart from one holding that default.
         */
        public boolean serialState;
        public boolean isAudioScan;
        public int lineClass;
        /**
         * Kept as a String here, unlike a numeric timestamp, so any conversion is left to the
         * caller.
         */
        public String createdTime;

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public String getTitleContent() {
            return titleContent;
        }

        public void setTitleContent(String titleContent) {
            this.titleContent = titleContent;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getSerialResults() {
            return serialResults;
        }

        public void setSerialResults(int serialResults) {
            this.serialResults = serialResults;
        }

        /**
         * The getter is isAudioScan() and the setter setAudioScan(), so JavaBeans naming derives
         * the property name audioScan, while the public field is named isAudioScan; tools matching
         * fields and accessors by name see two different names.
         */
        public boolean isAudioScan() {
            return isAudioScan;
        }

        public void setAudioScan(boolean audioScan) {
            isAudioScan = audioScan;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getArticleClass() {
            return articleClass;
        }

        public void setArticleClass(int articleClass) {
            this.articleClass = articleClass;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getFirstProdAmount() {
            return firstProdAmount;
        }

        public void setFirstProdAmount(int firstProdAmount) {
            this.firstProdAmount = firstProdAmount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPreface() {
            return preface;
        }

        public void setPreface(String preface) {
            this.preface = preface;
        }

        public int getSecondProdAmount() {
            return secondProdAmount;
        }

        public void setSecondProdAmount(int secondProdAmount) {
            this.secondProdAmount = secondProdAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSerialState() {
            return serialState;
        }

        public void setSerialState(boolean serialState) {
            this.serialState = serialState;
        }

        public int getLineClass() {
            return lineClass;
        }

        public void setLineClass(int lineClass) {
            this.lineClass = lineClass;
        }
    }
}
