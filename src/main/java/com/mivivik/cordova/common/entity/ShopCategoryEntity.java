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

    public static class MsgBean {
        private String id;
        private String imgUrl;
        private String movieName;
        private String brandName;
        private String priceType;
        private String priceValue;
        private String priceLabel;
        private String promoTag;
        private List<Integer> promoIds;
        private int stockSize;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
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

        public String getPriceValue() {
            return priceValue;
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
