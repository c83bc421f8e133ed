/*
 * One row of the article detail list. itemType selects the kind of row, and one of the text, image
 * or product beans carries its data. Nothing here ties itemType to the bean that is set, so
 * callers must set the matching bean and read only that one.
 */
package com.mivivik.cordova.ui.bean;

// 文章详情首页的实体类
public class ArtDetailhomeBean {

    /**
     * A plain int here, unlike the ItemType enum used by SeehomeBean and ShophomeBean.
     */
    private int itemType;
    private ArtDetailTextBean artDetailTextBean;
    private ArtDetailImgBean artDetailImgBean;
    private ArtDetailProductBean artDetailProductBean;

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
}
