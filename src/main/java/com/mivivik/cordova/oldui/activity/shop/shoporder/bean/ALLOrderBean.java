/*
 * Holds one page of the user's orders as Gson fills it from the reply, with getters only, so the
 * objects are read as parsed. Each order carries the goods bought in productInfo. Prices stay as
 * the text received. Any key the reply leaves out keeps Java's default: null for objects and
 * lists, false for booleans and 0 for numbers.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.bean;

import java.util.List;

/**
 * One page of the user's orders, parsed with Gson from order/v2/getOrderList:
 * {"code":200,"msg":[{"id":"..","sourceName":"..","sourceIcoUrl":"..","many":false,
 * "orderStatus":"10","totalPrice":"99.00","postage":"0","createdTime":1490153376000,
 * "productInfo":[{"brandName":"..","productName":"..","productModel":"..","buyCount":1,
 * "price":"99.00","priceLabel":"..","promoIds":[],"coverImgUrl":".."}]}]}.
 * Field names are the JSON keys.
 */
public class ALLOrderBean {
    private int code;
    /**
     * Stays null when the reply has no msg key, so check it before iterating, whatever code holds.
     */
    private List<ALLOrder> msg;

    public int getCode() {
        return code;
    }

    public List<ALLOrder> getMsg() {
        return msg;
    }

    public static class ALLOrder {
        private String id;
        private String sourceName;
        private String sourceIcoUrl;
        private boolean many;
        /**
         * A string here, while the detail reply's orderStatus is parsed as an int, so compare it
         * as text.
         */
        private String orderStatus;
        /**
         * Kept as text like "99.00", so parse it before any arithmetic.
         */
        private String totalPrice;
        private String postage;
        /**
         * A long because values like 1490153376000 are far above the int limit of 2147483647.
         */
        private long createdTime;
        private List<ProductInfoBean> productInfo;

        public String getId() {
            return id;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSourceIcoUrl() {
            return sourceIcoUrl;
        }

        public boolean isMany() {
            return many;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getPostage() {
            return postage;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public List<ProductInfoBean> getProductInfo() {
            return productInfo;
        }

        public static class ProductInfoBean {
            private String brandName;
            private String productName;
            private String productModel;
            private int buyCount;
            private String price;
            private String priceLabel;
            /**
             * Empty for "promoIds":[] but null when the key is missing.
             */
            private List<Integer> promoIds;
            private String coverImgUrl;

            public String getBrandName() {
                return brandName;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductModel() {
                return productModel;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }
        }
    }
}
