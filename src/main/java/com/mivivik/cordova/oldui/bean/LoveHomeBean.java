/*
 * Public-field holder for one home-list entry. Nothing here computes or validates its values.
 */
package com.mivivik.cordova.oldui.bean;

public class LoveHomeBean {

    public long id;
    public String keyword;
    public String coverUrl;
    public String author;
    public String titleMain;
    public String titleVice;
    public String disserClass;
    public String colorValue;
    public String preface;
    public String status;
    public long createdTime;
    /**
     * realAmount and fakeAmount are separate fields. No total or relation between them is derived
     * in this class.
     */
    public int realAmount;
    public int fakeAmount;

}
