/*
 * Holds one order's detail as Gson fills it. msg splits into orderInfo, which has the order's own
 * values and its delivery details, and productList, which has the goods grouped by the source they
 * come from. Goods sit two levels down, so listing them means looping over each source and then
 * over its own productList. All beans expose only getters. Keys missing from the reply leave nulls
 * and zeros behind, so each level needs a null check before use.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.bean;

import java.util.List;

/**
 * One order, parsed with Gson from order/v2/getOrderDetail:
 * {"code":200,"msg":{"orderInfo":{"id":"..","expressId":"..","createdTime":1490153376000,
 * "productPrice":"99.00","totalPrice":"99.00","note":"..","giftNote":"..","buyType":1,
 * "orderStatus":10,"customerReply":"..","orderUserAddressVo":{"addressInfo":"..","cnee":"..",
 * "phoneNum":"..","idCardNo":".."}},"productList":[{"sourceName":"..","sourceIcoUrl":"..",
 * "productList":[{"id":"..","brandName":"..","productName":"..","productModel":"..",
 * "buyCount":1,"price":"99.00","priceLabel":"..","promoIds":[],"coverImgUrl":"..",
 * "isRefund":0}]}]}}. Field names are the JSON keys.
 */
public class OrderdetailsData {
    private int code;
    /**
     * Null when the reply carries no msg key; orderInfo and productList inside it can be null the
     * same way.
     */
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private OrderInfoBean orderInfo;
        /**
         * Outer list, one entry per source; the inner list of the same name in ProductListBeanX
         * holds that source's goods.
         */
        private List<ProductListBeanX> productList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<ProductListBeanX> getProductList() {
            return productList;
        }

        public static class OrderInfoBean {
            private String id;
            private String expressId;
            /**
             * A long since values such as 1490153376000 exceed the int maximum of 2147483647.
             */
            private long createdTime;
            /**
             * productPrice and totalPrice both stay as received text, such as "99.00", so parse
             * them before comparing or adding.
             */
            private String productPrice;
            private String totalPrice;
            private String note;
            private String giftNote;
            private int buyType;
            /**
             * An int here but a string in ALLOrderBean, so the same status read from the list and
             * from the detail needs converting before comparison.
             */
            private int orderStatus;
            private String customerReply;
            /**
             * The address arrives as one addressInfo string, unlike DefaultAddressData's province,
             * city and county ids, so it can be shown but not mapped back to those ids.
             */
            private OrderUserAddressVoBean orderUserAddressVo;

            public String getId() {
                return id;
            }

            public String getExpressId() {
                return expressId;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getNote() {
                return note;
            }

            public String getGiftNote() {
                return giftNote;
            }

            public int getBuyType() {
                return buyType;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getCustomerReply() {
                return customerReply;
            }

            public OrderUserAddressVoBean getOrderUserAddressVo() {
                return orderUserAddressVo;
            }

            public static class OrderUserAddressVoBean {
                private String addressInfo;
                private String cnee;
                private String phoneNum;
                private String idCardNo;

                public String getAddressInfo() {
                    return addressInfo;
                }

                public String getCnee() {
                    return cnee;
                }

                public String getPhoneNum() {
                    return phoneNum;
                }

                public String getIdCardNo() {
                    return idCardNo;
                }
            }
        }

        /**
         * The goods of one source (platform).
         */
        public static class ProductListBeanX {
            private String sourceName;
            private String sourceIcoUrl;
            /**
             * Same JSON key as the outer list but a different element type; Gson tells them apart
             * by the declared field type.
             */
            private List<ProductListBean> productList;

            public String getSourceName() {
                return sourceName;
            }

            public String getSourceIcoUrl() {
                return sourceIcoUrl;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public static class ProductListBean {
                private String id;
                private String brandName;
                private String productName;
                private String productModel;
                private int buyCount;
                private String price;
                private String priceLabel;
                private List<Integer> promoIds;
                private String coverImgUrl;
                /**
                 * An int flag, 0 in the sample, and also 0 when the key is missing, so a missing
                 * key reads the same as 0.
                 */
                private int isRefund;

                public String getId() {
                    return id;
                }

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

                public int getIsRefund() {
                    return isRefund;
                }
            }
        }
    }
}
