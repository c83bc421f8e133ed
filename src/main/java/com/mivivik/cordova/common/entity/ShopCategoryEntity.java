package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * The products of a category, a page at a time: {code, msg:[{id, imgUrl, movieName,
 * brandName, priceType, priceValue, priceLabel, promoTag, promoIds, stockSize}]}.
 */
public class ShopCategoryEntity {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    /** A product: the same fields as a new product's. */
    public static class MsgBean extends NewProductMoreEntity.MsgBean {
    }
}
