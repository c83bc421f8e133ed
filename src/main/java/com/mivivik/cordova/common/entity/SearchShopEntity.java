/*
 * Holds a parsed product search result in the same msg, data, docs nesting as the article search,
 * each doc being one product card with names, price text, promotion tag and ids, and stock.
 * Nothing is computed here: the getters return the stored values, and getData can be null, so a
 * caller checks each level before going deeper.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * Products found by a search: {code, msg:[{data:{docs:[{id, coverUrl, movieName, brandName,
 * priceType, price, priceLabel, promoTag, promoIds, stockSize}]}}]}. data is null when nothing
 * was found.
 */
public class SearchShopEntity {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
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
                private String coverUrl;
                private String movieName;
                private String brandName;
                private String priceType;
                /**
                 * price and priceType are both text; no parsing or currency handling happens in
                 * this class, so any comparison or sum needs a parse by the caller.
                 */
                private String price;
                private String priceLabel;
                private String promoTag;
                /**
                 * promoIds holds integers while the product id is text; nothing here gives the
                 * list a default, so a missing key leaves it null rather than empty.
                 */
                private List<Integer> promoIds;
                /**
                 * A primitive int, so a product without a stockSize value reads as 0, the same as
                 * a reported stock of 0.
                 */
                private int stockSize;

                public String getId() {
                    return id;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getMovieName() {
                    return movieName;
                }

                public String getBrandName() {
                    return brandName;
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

                public int getStockSize() {
                    return stockSize;
                }
            }
        }
    }
}
