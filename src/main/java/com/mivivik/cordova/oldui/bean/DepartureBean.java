/*
 * Holds one departure record: its date, content type, collect flag, the scene it belongs to and
 * its product list. The last three are private and read or written through accessors.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * 功能描述：出發详情bean
 */

public class DepartureBean {

    public String date;

    private boolean collectStatus;

    public int contentType;
    private SceneInfoBean sceneInfo;

    /**
     * Null until setProductList is called; the getter returns the stored list itself.
     */
    private List<ProductListBean> productList;

    public boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public SceneInfoBean getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(SceneInfoBean sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

}
