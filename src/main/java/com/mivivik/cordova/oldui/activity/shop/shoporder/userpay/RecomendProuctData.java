/*
 * Holds the recommended goods as Gson fills them, three levels deep under msg, data and docs. Any
 * level left out of the reply stays null, so reaching docs means checking msg and then data first.
 * Each doc carries display text, a cover address and a price split into a currency sign and a
 * number string.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.userpay;

import java.util.List;

/**
 * Recommended goods shown after paying (search/v2/recommendProduct), parsed with Gson:
 * {"code":200,"msg":{"data":{"docs":[{"id":"..","brandName":"..","movieName":"..",
 * "preface":"..","coverUrl":"..","priceType":"¥","price":"99","stockSize":3}]}}}.
 * Field names are the JSON keys.
 */
public class RecomendProuctData {
    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<DocsBean> docs;

            public List<DocsBean> getDocs() {
                return docs;
            }

            public static class DocsBean {
                private String id;
                private String brandName;
                private String movieName;
                private String preface;
                private String coverUrl;
                /**
                 * The sign comes apart from the amount, for example "¥" and "99", so joining them
                 * is up to the caller.
                 */
                private String priceType;
                private String price;
                /**
                 * 0 when the key is missing, which reads the same as a reported stock of 0.
                 */
                private int stockSize;

                public String getId() {
                    return id;
                }

                public String getBrandName() {
                    return brandName;
                }

                public String getMovieName() {
                    return movieName;
                }

                public String getPreface() {
                    return preface;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getPriceType() {
                    return priceType;
                }

                public String getPrice() {
                    return price;
                }

                public int getStockSize() {
                    return stockSize;
                }
            }
        }
    }
}
