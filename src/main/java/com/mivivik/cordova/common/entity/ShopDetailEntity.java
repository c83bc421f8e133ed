/*
 * Holds one product's detail page as a tree of beans: the product itself, its brand and source,
 * its choosable specs, its promotions and two lists of related products. Each bean only stores
 * values and returns them through getters, with no setters or logic, so any derived value, such as
 * a parsed price or the chosen combination, is worked out by the caller. Dictionary entries and
 * detailImgs entries both carry attributeOne to attributeThree, and those three fields are what
 * tie a combination's price and stock to its pictures.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * A product's detail page, not wrapped in {code, msg}: {prodInfo:{...}, brand:{...},
 * source:{...}, spec:{groups:[...], dictionaries:[...], detailImgs:[...]}, shopProdPromos:[...],
 * sameMovieProducts:[...], guessProducts:[...]}. Prices are numbers in text form.
 */
public class ShopDetailEntity {

    /**
     * No field has a default, so any part missing from the data stays null here and each getter
     * below can return null.
     */
    private ProdInfoBean prodInfo;
    private BrandBean brand;
    private SourceBean source;
    private SpecBean spec;
    /**
     * The three lists can each be null as well as empty, so a caller needs to check both before
     * looping.
     */
    private List<ShopProdPromosBean> shopProdPromos;
    private List<SameMovieProductsBean> sameMovieProducts;
    private List<GuessProductsBean> guessProducts;

    public ProdInfoBean getProdInfo() {
        return prodInfo;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public SourceBean getSource() {
        return source;
    }

    public SpecBean getSpec() {
        return spec;
    }

    public List<ShopProdPromosBean> getShopProdPromos() {
        return shopProdPromos;
    }

    public List<SameMovieProductsBean> getSameMovieProducts() {
        return sameMovieProducts;
    }

    public List<GuessProductsBean> getGuessProducts() {
        return guessProducts;
    }

    public static class ProdInfoBean {
        private String id;
        private String prod_name;
        private String movie_name;
        private String brand_name;
        /**
         * A list of pictures here, while the related-product beans below hold a single imgurl
         * string under the same name.
         */
        private List<String> imgurl;
        private String price_type;
        /**
         * price_value and price_vice_price are numbers in text form; comparing or summing them
         * needs parsing first, for example "19.90" to 19.9.
         */
        private String price_value;
        private String price_vice_price;
        private String priceLabel;
        /**
         * stock_size and the booleans below are primitives: a missing value reads as 0 or false,
         * which looks the same as a reported 0 or false.
         */
        private int stock_size;
        private boolean sale_status;
        private boolean prod_style_status;
        private boolean collectStatus;
        private String prodLocation;
        private String prodLocationAbbr;
        private String prodDeliveryTime;
        private String prod_source;
        private String prod_reason;
        private String prod_desc;
        private String size_chart;
        private int chart_height;
        /**
         * chart_height and chart_width default to 0 when absent, so any ratio built from them has
         * to guard against dividing by 0.
         */
        private int chart_width;

        public String getId() {
            return id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getPrice_value() {
            return price_value;
        }

        public String getPrice_vice_price() {
            return price_vice_price;
        }

        public String getPriceLabel() {
            return priceLabel;
        }

        public int getStock_size() {
            return stock_size;
        }

        public boolean isSale_status() {
            return sale_status;
        }

        public boolean isProd_style_status() {
            return prod_style_status;
        }

        public boolean isCollectStatus() {
            return collectStatus;
        }

        public String getProdLocation() {
            return prodLocation;
        }

        public String getProdLocationAbbr() {
            return prodLocationAbbr;
        }

        public String getProdDeliveryTime() {
            return prodDeliveryTime;
        }

        public String getProd_source() {
            return prod_source;
        }

        public String getProd_reason() {
            return prod_reason;
        }

        public String getProd_desc() {
            return prod_desc;
        }

        public String getSize_chart() {
            return size_chart;
        }

        public int getChart_height() {
            return chart_height;
        }

        public int getChart_width() {
            return chart_width;
        }
    }

    public static class BrandBean {
        private String brand_name;
        private String logo_url;
        private String introduce;

        public String getBrand_name() {
            return brand_name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * Carries the same logo_url and introduce fields as BrandBean, but no name.
     */
    public static class SourceBean {
        private String logo_url;
        private String introduce;

        public String getLogo_url() {
            return logo_url;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * The choosable specs: groups name up to three attributes and their values; each
     * dictionary entry is one combination with its id, price and stock; detailImgs give the
     * pictures of a combination.
     */
    public static class SpecBean {
        private List<GroupsBean> groups;
        private List<DictionariesBean> dictionaries;
        private List<DetailImgsBean> detailImgs;

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public List<DictionariesBean> getDictionaries() {
            return dictionaries;
        }

        public List<DetailImgsBean> getDetailImgs() {
            return detailImgs;
        }

        public static class GroupsBean {
            private String groupName;
            /**
             * Holds the values offered under groupName, in the order given.
             */
            private List<String> groupValue;

            public String getGroupName() {
                return groupName;
            }

            public List<String> getGroupValue() {
                return groupValue;
            }
        }

        public static class DictionariesBean {
            /**
             * An int here, while the product id in ProdInfoBean is text.
             */
            private int id;
            private String attributeOne;
            private String attributeTwo;
            /**
             * With fewer than three groups, nothing in this class fills the unused attribute
             * fields, so they stay null unless the data sets them.
             */
            private String attributeThree;
            private String priceType;
            private String price;
            private String aboutPrice;
            /**
             * A primitive, so a combination without a stock value reads as 0.
             */
            private int stock;

            public int getId() {
                return id;
            }

            public String getAttributeOne() {
                return attributeOne;
            }

            public String getAttributeTwo() {
                return attributeTwo;
            }

            public String getAttributeThree() {
                return attributeThree;
            }

            public String getPriceType() {
                return priceType;
            }

            public String getPrice() {
                return price;
            }

            public String getAboutPrice() {
                return aboutPrice;
            }

            public int getStock() {
                return stock;
            }
        }

        public static class DetailImgsBean {
            private String attributeOne;
            private String attributeTwo;
            private String attributeThree;
            /**
             * Null rather than empty when the data has no pictures list for the combination.
             */
            private List<String> imgUrls;

            public String getAttributeOne() {
                return attributeOne;
            }

            public String getAttributeTwo() {
                return attributeTwo;
            }

            public String getAttributeThree() {
                return attributeThree;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }
        }
    }

    /**
     * A promotion on the product. promotionType 3 is a flash sale starting at startTime
     * (milliseconds); applytoType 4 links to the shop special applytoId, else url is opened.
     */
    public static class ShopProdPromosBean {
        /**
         * promotionType, showScene and applytoType are plain ints with no named constants; only
         * the values given above have a meaning stated in this file.
         */
        private int promotionType;
        private String promoTitle;
        private String promoTag;
        private int showScene;
        /**
         * A long, unlike the text times elsewhere, so it can be compared with
         * System.currentTimeMillis directly: a value 60000 above the current time starts one
         * minute later.
         */
        private long startTime;
        private int applytoType;
        /**
         * Text, while SpecialMoreEntity gives shop specials an int id, so matching the two needs
         * Integer.parseInt.
         */
        private String applytoId;
        private String url;

        public int getPromotionType() {
            return promotionType;
        }

        public String getPromoTitle() {
            return promoTitle;
        }

        public String getPromoTag() {
            return promoTag;
        }

        public int getShowScene() {
            return showScene;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getApplytoType() {
            return applytoType;
        }

        public String getApplytoId() {
            return applytoId;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A related product as a card: image, brand, price and promotion fields only, with no name or
     * stock; promoIds is its only list.
     */
    public static class SameMovieProductsBean {
        private String id;
        private String imgurl;
        private String brand_name;
        private String price_type;
        private String price_value;
        private String priceLabel;
        private String promoTag;
        private List<Integer> promoIds;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getPrice_value() {
            return price_value;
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
    }

    /** A product to like: a same-series product's fields and its series. */
    public static class GuessProductsBean extends SameMovieProductsBean {
        /**
         * The only field added; any code that takes a SameMovieProductsBean can take a guessed
         * product too.
         */
        private String movie_name;

        public String getMovie_name() {
            return movie_name;
        }
    }
}
