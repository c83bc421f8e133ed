/*
 * Carries a saved product's display and price fields. Most are public, and a few also have
 * accessors that touch the same field.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.ArrayList;
import java.util.List;

public class CollectProductBean {
    public String id;
    public String movieName;
    public String productName;
    public String brandName;
    public String imgUrl;
    /**
     * Kept as a String beside priceType. This class does no numeric parsing or formatting.
     */
    public String priveValue;
    public String priceType;
    public int stockSize;

    public boolean status;

    public String getPromoTag() {

        return promoTag;
    }

    public void setPromoTag(String promoTag) {
        this.promoTag = promoTag;
    }

    /**
     * Both direct access and the getter or setter reach this field, so either route sees the same
     * value.
     */
    public String promoTag;
    public String priceLabel;

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }
    public List<Integer> getPromoIds() {
        return promoIds;
    }

    /**
     * Passing null replaces the empty default, so readers relying on a non-null list then get
     * null.
     */
    public void setPromoIds(List<Integer> promoIds) {
        this.promoIds = promoIds;
    }

    /**
     * Empty until assigned: the favourites list reads its size whether or not its fragment fills it.
     */
    public List<Integer> promoIds = new ArrayList<>();
}
