/*
 * Holds a cart item's product summary and its spec choices as Gson fills them. groups names each
 * spec dimension with its possible values, while dictionaries lists the concrete combinations,
 * each with an id, stock and price. Fields carry no name annotations, so each must match its JSON
 * key exactly: snake_case in prodInfo and camelCase in spec.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean;

import java.util.List;

/**
 * A cart item's product and its specs, for changing the chosen spec. Parsed with Gson from
 * shop/prod/v2/getProductAbstract:
 * {"code":200,"prodInfo":{"brand_name":"..","prod_name":"..","imgurl":"..","price_type":"..",
 * "price_value":"..","price_vice_price":".."},"spec":{"groups":[{"groupName":"..",
 * "groupValue":[".."]}],"dictionaries":[{"id":"..","attributeOne":"..","attributeTwo":"..",
 * "attributeThree":"..","stock":3,"priceType":"..","price":".."}]}}. Field names are the JSON keys.
 */
public class CartSeleteData {
    /**
     * Kept as received and not checked here; prodInfo and spec stay null when their keys are
     * missing.
     */
    private int code;
    private ProdInfoBean prodInfo;
    private SpecBean spec;

    public int getCode() {
        return code;
    }

    public ProdInfoBean getProdInfo() {
        return prodInfo;
    }

    public SpecBean getSpec() {
        return spec;
    }

    public static class ProdInfoBean {
        private String brand_name;
        private String prod_name;
        private String imgurl;
        private String price_type;
        private String price_value;
        /**
         * Like price_value, kept as text; the two come from separate keys and neither is parsed
         * here.
         */
        private String price_vice_price;

        public String getBrand_name() {
            return brand_name;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getImgurl() {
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
    }

    public static class SpecBean {
        /**
         * Both lists stay null rather than empty when the reply omits them.
         */
        private List<DictionariesBean> dictionaries;
        private List<GroupsBean> groups;

        public List<DictionariesBean> getDictionaries() {
            return dictionaries;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        /**
         * One spec combination (product detail) with its stock and price.
         */
        public static class DictionariesBean {
            private String id;
            /**
             * Three fixed slots, so a combination holds at most three attribute values; a slot
             * with no key stays null.
             */
            private String attributeOne;
            private String attributeTwo;
            private String attributeThree;
            /**
             * 0 when the key is missing, which reads the same as a stock of 0.
             */
            private int stock;
            private String priceType;
            private String price;

            public String getId() {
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

            public int getStock() {
                return stock;
            }

            public String getPriceType() {
                return priceType;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class GroupsBean {
            private String groupName;
            /**
             * The possible values for the dimension named in groupName, in the order received.
             */
            private List<String> groupValue;

            public String getGroupName() {
                return groupName;
            }

            public List<String> getGroupValue() {
                return groupValue;
            }
        }
    }
}
