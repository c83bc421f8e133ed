/*
 * Holds a product part of an article body: a sort position, a part type and a list of products.
 * The setter stores the list reference and the getter returns that same reference, so a change
 * made through either one shows in both.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * Product part (type 3) of an article: {sortNum, type, product: [ArtDetailProductListBean]}.
 */
public class ArtDetailProductBean {
    private int sortNum;
    private int type;
    /**
     * Null until setProduct is called.
     */
    private List<ArtDetailProductListBean> product;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ArtDetailProductListBean> getProduct() {
        return product;
    }

    public void setProduct(List<ArtDetailProductListBean> product) {
        this.product = product;
    }
}
