/*
 * Plain data holder for a detail record: an outer object with an int code and a nested MsgBean
 * payload, which holds names, two cover image URLs, type and flag integers, and a list of
 * ShopRowsBean rows. Each level has only getters and setters, with no validation or defaults, so
 * readers go from msg down to shopRows and check for null at each step. Fields never set keep Java
 * defaults: 0 for ints and null for strings, objects and lists, so getShopRows can return null
 * rather than an empty list.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

public class SpecialDetailEntity {

    /**
     * Null until setMsg is called, so it must be checked before reaching into the nested bean.
     */
    private MsgBean msg;
    /**
     * A primitive int, so a code that was never set reads as 0 and cannot be told apart from an
     * explicit zero.
     */
    private int code;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be created without an enclosing SpecialDetailEntity instance.
     */
    public static class MsgBean {

        private int id;
        private String specialName;
        private String specialTitle;
        private String outCoverUrl;
        private String inCoverUrl;
        private int specialType;
        /**
         * timelineId is a String while id is an int, so the two identifiers are not
         * interchangeable.
         */
        private String timelineId;
        /**
         * Kept as an int; nothing in this class gives meaning to particular values.
         */
        private int isAudioScan;
        /**
         * prodTotal and createdTime are typed Object, so they hold whatever value was set and
         * callers must check the runtime type before casting.
         */
        private Object prodTotal;
        private Object createdTime;
        /**
         * The setter stores the list reference it is given, so later changes to that list are
         * visible through this bean.
         */
        private List<ShopRowsBean> shopRows;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getSpecialTitle() {
            return specialTitle;
        }

        public void setSpecialTitle(String specialTitle) {
            this.specialTitle = specialTitle;
        }

        public String getOutCoverUrl() {
            return outCoverUrl;
        }

        public void setOutCoverUrl(String outCoverUrl) {
            this.outCoverUrl = outCoverUrl;
        }

        public String getInCoverUrl() {
            return inCoverUrl;
        }

        public void setInCoverUrl(String inCoverUrl) {
            this.inCoverUrl = inCoverUrl;
        }

        public int getSpecialType() {
            return specialType;
        }

        public void setSpecialType(int specialType) {
            this.specialType = specialType;
        }

        public String getTimelineId() {
            return timelineId;
        }

        public void setTimelineId(String timelineId) {
            this.timelineId = timelineId;
        }

        public int getIsAudioScan() {
            return isAudioScan;
        }

        public void setIsAudioScan(int isAudioScan) {
            this.isAudioScan = isAudioScan;
        }

        public Object getProdTotal() {
            return prodTotal;
        }

        public void setProdTotal(Object prodTotal) {
            this.prodTotal = prodTotal;
        }

        public Object getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Object createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Returns the stored reference, not a copy, so callers can change the bean's rows through
         * it.
         */
        public List<ShopRowsBean> getShopRows() {
            return shopRows;
        }

        public void setShopRows(List<ShopRowsBean> shopRows) {
            this.shopRows = shopRows;
        }

        /**
         * One row of the payload list; like the outer types it only stores values and checks none
         * of them.
         */
        public static class ShopRowsBean {

            private String brandName;
            /**
             * A String here, unlike the int id in MsgBean.
             */
            private String id;
            private String imgUrl;
            private String movieName;
            /**
             * orderNum, priceValue, prodClassId and stockSize are primitive ints, so any that was
             * never set reads as 0.
             */
            private int orderNum;
            private String priceLabel;
            private String priceType;
            /**
             * A whole int; the class does not tie it to priceType or priceLabel, which are
             * separate strings.
             */
            private int priceValue;
            private int prodClassId;
            private String prodLocation;
            private String prodLocationAbbr;
            private String prodName;
            private String promoTag;
            private int stockSize;
            /**
             * Boxed Integer elements can be null, and the list itself is null until setPromoIds is
             * called.
             */
            private List<Integer> promoIds;

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public void setPromoIds(List<Integer> promoIds) {
                this.promoIds = promoIds;
            }

            public String getPromoTag() {
                return promoTag;
            }

            public void setPromoTag(String promoTag) {
                this.promoTag = promoTag;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public void setPriceLabel(String priceLabel) {
                this.priceLabel = priceLabel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public int getProdClassId() {
                return prodClassId;
            }

            public void setProdClassId(int prodClassId) {
                this.prodClassId = prodClassId;
            }


            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public int getPriceValue() {
                return priceValue;
            }

            public void setPriceValue(int priceValue) {
                this.priceValue = priceValue;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStockSize() {
                return stockSize;
            }

            public void setStockSize(int stockSize) {
                this.stockSize = stockSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getProdLocation() {
                return prodLocation;
            }

            public void setProdLocation(String prodLocation) {
                this.prodLocation = prodLocation;
            }

            public String getProdLocationAbbr() {
                return prodLocationAbbr;
            }

            public void setProdLocationAbbr(String prodLocationAbbr) {
                this.prodLocationAbbr = prodLocationAbbr;
            }
        }
    }
}
