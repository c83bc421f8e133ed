/*
 * Pairs an itemType number with slots for five kinds of article-detail beans. Each slot has its
 * own getter and setter, and nothing here links itemType to which slot is filled. Slots that are
 * never set stay null, so a reader must pick the slot matching the type and handle null. The class
 * holds no logic beyond storing references.
 */
package com.mivivik.cordova.oldui.bean;

public class ArtDetailhomeBean {

    /**
     * Returns the stored reference as is, or null if the setter was never called.
     */
    public ArtDetailSdetailBean getRtDetailSdetailBean() {
        return rtDetailSdetailBean;
    }

    public void setRtDetailSdetailBean(ArtDetailSdetailBean rtDetailSdetailBean) {
        this.rtDetailSdetailBean = rtDetailSdetailBean;
    }

    private ArtDetailSdetailBean rtDetailSdetailBean;


    public ArtDetailUrlBean getArtDetailUrlBean() {
        return artDetailUrlBean;
    }

    public void setArtDetailUrlBean(ArtDetailUrlBean artDetailUrlBean) {
        this.artDetailUrlBean = artDetailUrlBean;
    }

    private ArtDetailUrlBean artDetailUrlBean;
    /**
     * Any int is accepted. No set of allowed values is defined or checked in this class.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ArtDetailTextBean getArtDetailTextBean() {
        return artDetailTextBean;
    }

    public void setArtDetailTextBean(ArtDetailTextBean artDetailTextBean) {
        this.artDetailTextBean = artDetailTextBean;
    }

    public ArtDetailImgBean getArtDetailImgBean() {
        return artDetailImgBean;
    }

    public void setArtDetailImgBean(ArtDetailImgBean artDetailImgBean) {
        this.artDetailImgBean = artDetailImgBean;
    }

    public ArtDetailProductBean getArtDetailProductBean() {
        return artDetailProductBean;
    }

    public void setArtDetailProductBean(ArtDetailProductBean artDetailProductBean) {
        this.artDetailProductBean = artDetailProductBean;
    }

    private ArtDetailTextBean artDetailTextBean;
    private ArtDetailImgBean artDetailImgBean;
    private ArtDetailProductBean artDetailProductBean;
}
