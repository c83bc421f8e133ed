/*
 * Holds the products of a timeline, with msg a single object whose products list holds product
 * cards. Each card stores the same kinds of values as a shop search doc under other keys: imgUrl,
 * brand and stock instead of coverUrl, brandName and stockSize, and it has no movieName. Only
 * getters exist and nothing is computed.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * The products seen in a timeline: {code, msg:{products:[{id, imgUrl, brand, priceType, price,
 * priceLabel, promoTag, promoIds, stock}]}}.
 */
public class TimeLineProductEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            private String id;
            private String imgUrl;
            private String brand;
            private String priceType;
            private String price;
            private String priceLabel;
            private String promoTag;
            private List<Integer> promoIds;
            /**
             * A primitive int, so a product without a stock value reads as 0, while promoIds, an
             * object list, reads as null instead.
             */
            private int stock;

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getBrand() {
                return brand;
            }

            public String getPriceType() {
                return priceType;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public String getPromoTag() {
                return promoTag;
            }

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public int getStock() {
                return stock;
            }
        }
    }
}
