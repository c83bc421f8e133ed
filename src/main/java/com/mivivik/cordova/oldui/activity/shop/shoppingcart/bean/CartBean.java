package com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean;

import java.util.List;

/**
 * The cart in the shape of Config.DATA_CART_LIST, parsed with Gson:
 * {"invalidProductList":[{..}],"productList":[{"storeId":1,"storeName":"..","storeAvatar":"..",
 * "storeList":[{"id":"..","productId":"..","sourceName":"..","sourceIconUrl":"..",
 * "productModel":"..","buyCount":1,"price":"599"}]}]}. Field names are the JSON keys.
 */
public class CartBean {
    private List<ProductListBean> productList;
    private List<InvalidProductListBean> invalidProductList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public List<InvalidProductListBean> getInvalidProductList() {
        return invalidProductList;
    }

    /**
     * One store and its goods (storeList).
     */
    public static class ProductListBean {
        private long storeId;
        private String storeName;
        private String storeAvatar;
        private List<StoreListBean> storeList;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreAvatar() {
            return storeAvatar;
        }

        public List<StoreListBean> getStoreList() {
            return storeList;
        }

        public void setStoreList(List<StoreListBean> storeList) {
            this.storeList = storeList;
        }

        public static class StoreListBean {
            private String id;
            private String productId;
            private String sourceName;
            private String sourceIconUrl;
            private String productModel;
            private int buyCount;
            private String price;

            public String getId() {
                return id;
            }

            public String getProductId() {
                return productId;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getSourceIconUrl() {
                return sourceIconUrl;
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
        }
    }

    /**
     * A goods entry that can no longer be bought. The cart only lists it as a row, so none of
     * its keys are read.
     */
    public static class InvalidProductListBean {
    }
}
