/*
 * Gson target for the product detail reply: the top level holds a status code, the brand and
 * source blocks, the list of other products, the main product and its spec. Fields are private and
 * read only through getters, and Gson matches them to keys by name, so renaming a field cuts it
 * off from its key. Keys missing from a reply leave objects and lists null, ints 0 and booleans
 * false.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail.bean;

import com.mivivik.cordova.common.entity.ShopDetailEntity;

import java.util.List;

/**
 * Product detail, parsed with Gson from shop/prod/v3/proddetails:
 * {"code":200,"brand":{"logo_url":"..","brand_name":"..","introduce":".."},
 * "source":{"logo_url":"..","introduce":".."},"guessProcucts":[{"id":"..","imgurl":"..",
 * "brand_name":"..","movie_name":"..","prod_name":"..","price_type":"..","price_value":"..",
 * "stock_size":3}],"prodInfo":{"id":"..","imgurl":[".."],"brand_name":"..","movie_name":"..",
 * "prod_name":"..","prod_source":"..","prod_desc":"a#b","prod_reason":"..","price_type":"..",
 * "price_value":"..","price_vice_price":"..","stock_size":3,"sale_status":true,
 * "prod_style_status":true,"collectStatus":false,"size_chart":"..","chart_width":0,
 * "chart_height":0},"spec":{"groups":[{"groupName":"..","groupValue":[".."]}],
 * "dictionaries":[{"id":"..","attributeOne":"..","attributeTwo":"..","attributeThree":"..",
 * "stock":3,"aboutPrice":"..","priceType":"..","price":".."}]}}. Field names are the JSON keys.
 */
public class SeleData {
    /**
     * The reply's status code, 0 when the key is absent.
     */
    private int code;
    private BrandBean brand;
    private SourceBean source;
    /**
     * Null when the key is absent, so readers check it before iterating.
     */
    private List<GuessProcuctsBean> guessProcucts;
    private ProdInfoBean prodInfo;
    private SpecBean spec;

    public int getCode() {
        return code;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public SourceBean getSource() {
        return source;
    }

    public List<GuessProcuctsBean> getGuessProcucts() {
        return guessProcucts;
    }

    public ProdInfoBean getProdInfo() {
        return prodInfo;
    }

    public SpecBean getSpec() {
        return spec;
    }

    /**
     * Brand block: logo URL, name and introduction text.
     */
    public static class BrandBean {
        private String logo_url;
        private String brand_name;
        private String introduce;

        public String getLogo_url() {
            return logo_url;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * Source block: logo URL and introduction text, with no name.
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
     * A product shown under "逛了又逛".
     */
    public static class GuessProcuctsBean {
        private String id;
        private String imgurl;
        private String brand_name;
        private String movie_name;
        private String prod_name;
        private String price_type;
        private String price_value;
        /**
         * Stock is an int while the prices in this class stay strings exactly as received.
         */
        private int stock_size;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getPrice_value() {
            return price_value;
        }

        public int getStock_size() {
            return stock_size;
        }
    }

    /**
     * The product itself; unlike a guess item, its imgurl is a list of URLs rather than one.
     */
    public static class ProdInfoBean {
        private String id;
        private List<String> imgurl;
        private String brand_name;
        private String movie_name;
        private String prod_name;
        private String prod_source;
        /**
         * Kept as a single string; in the sample its parts are separated by #.
         */
        private String prod_desc;
        private String prod_reason;
        private String price_type;
        private String price_value;
        /**
         * price_value and price_vice_price are strings as sent, next to price_type; nothing here
         * parses them as numbers.
         */
        private String price_vice_price;
        private int stock_size;
        /**
         * sale_status, prod_style_status and collectStatus are false when their keys are absent.
         */
        private boolean sale_status;
        private boolean prod_style_status;
        private boolean collectStatus;
        private String size_chart;
        /**
         * chart_width and chart_height come as ints beside size_chart and are 0 when absent.
         */
        private int chart_width;
        private int chart_height;

        public String getId() {
            return id;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getProd_source() {
            return prod_source;
        }

        public String getProd_desc() {
            return prod_desc;
        }

        public String getProd_reason() {
            return prod_reason;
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

        public String getSize_chart() {
            return size_chart;
        }

        public int getChart_width() {
            return chart_width;
        }

        public int getChart_height() {
            return chart_height;
        }
    }

    /**
     * The same spec block as the product detail entity's, so it can be handed to the spec popup.
     */
    public static class SpecBean extends ShopDetailEntity.SpecBean {
    }
}
