/*
 * Holds fixed JSON documents as string constants for a shop. They cover a cart, given in four
 * variants, that splits items by store and keeps a separate invalid list; a shipment timeline; a
 * list of orders; colour and size options with availability flags; and a product detail with spec
 * combinations. Nothing here parses or checks the text, so whoever reads a constant must parse it
 * and map its keys. No state is shared or changed and call order never matters, because every
 * member is an immutable compile-time constant.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart.bean;

/**
 * Every field is a public static final String built only from literals joined with +, so each is a
 * compile-time constant. Java folds it into one string and copies it into any class that reads it,
 * so after editing a value, recompile those readers too or they keep the old text. The same idea
 * is spelled differently across constants. Price is a quoted string in the cart documents but a
 * JSON number in the order and option documents, so a parser written for one shape cannot be
 * reused unchanged for another.
 */
public class Config {
    /**
     * Cart document with two arrays. invalidProductList holds one entry whose stock is 0.
     * productList holds stores, each with storeId, storeName, storeAvatar and a storeList array of
     * item entries. Every item carries price as a string, buyCount and stock as numbers, and
     * postage as null, so price needs parsing before arithmetic and postage must be read as
     * nullable. Worked totals of price × buyCount: store 1 gives 599 × 2 + 2499 + 700 = 4397, and
     * store 2 gives 7200, for 11597 together. The invalid entry's id also belongs to store 1's
     * second item, so id alone does not tell the lists apart.
     */
    public static final String DATA_CART_LIST = "{\n" +
            "    \"invalidProductList\": [\n" +
            "        {\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"userId\": 123,\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"buyCount\": 1,\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"price\": \"5100\",\n" +
            "            \"postage\": null,\n" +
            "            \"stock\": 0\n" +
            "        }\n" +
            "    ],\n" +
            "    \"productList\": [\n" +
            "        {\n" +
            "            \"storeId\": 1,\n" +
            "            \"storeName\": \"亚马逊\",\n" +
            "            \"storeAvatar\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151B\",\n" +
            "                    \"userId\": 123,\n" +
            "                    \"sourceName\": \"DayDream\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"buyCount\": 2,\n" +
            "                    \"productModel\": \"黑色/18GB\",\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"price\": \"599\",\n" +
            "                    \"postage\": null,\n" +
            "                    \"stock\": 156\n" +
            "                },\n" +
            "                   { \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "                    \"userId\": 123,\n" +
            "                    \"sourceName\": \"OnePlus3\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"productModel\": \"冰灰色/5.5/64GB\",\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"price\": \"2499\",\n" +
            "                    \"postage\": null,\n" +
            "                    \"stock\": 22\n" +
            "                }\n" +
            "                ,{\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151A\",\n" +
            "                    \"userId\": 123,\n" +
            "                    \"sourceName\": \"Kindle\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"productModel\": \"黑色/5.7/4GB\",\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"price\": \"700\",\n" +
            "                    \"postage\": null,\n" +
            "                    \"stock\": 1560\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"storeId\": 2,\n" +
            "            \"storeName\": \"MUJI\",\n" +
            "            \"storeAvatar\": \"\",\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151D\",\n" +
            "                    \"userId\": 123,\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"price\": \"7200\",\n" +
            "                    \"postage\": null,\n" +
            "                    \"stock\": 10\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Shipment detail: one object with orderId, orderType, orderSenter and orderCall as strings,
     * plus orderInfo, an array of six steps. Each step is a sentInfo text paired with a timeStamp
     * string. The steps run from the latest timeStamp down to the earliest, so showing them in
     * array order puts the newest first, and an oldest-first view must reverse them. timeStamp is
     * plain text in a minute-precision pattern rather than a number, so sorting or comparing steps
     * needs a date parser. The newlines between array entries sit outside string values and count
     * as JSON whitespace.
     */
    public static final String DATA_$_SENT_DETAIL = "{\"orderId\":\"10135123512\",\"orderType\":\"国内\",\"orderSenter\":\"顺丰速运\",\"orderCall\":\"11111\",\"orderInfo\":" +
            "[{\"sentInfo\":\"商品已交付顺丰速运进行配送\",\"timeStamp\":\"2017-03-11 17:52\"},\n" +
            "{\"sentInfo\":\"快件到达 国内航空部\",\"timeStamp\":\"2017-03-01 01:22\"},\n" +
            "{\"sentInfo\":\"快件途径\n大连\n秦皇岛\n天津\",\"timeStamp\":\"2017-02-20 21:42\"},\n" +
            "{\"sentInfo\":\"快件正在途径首尔上空的云朵\",\"timeStamp\":\"2017-02-04 22:32\"},\n" +
            "{\"sentInfo\":\"快件准备上天\",\"timeStamp\":\"2017-01-25 14:22\"},\n" +
            "{\"sentInfo\":\"快件由日本发货,正在运送途中\",\"timeStamp\":\"2016-12-31 02:12\"}]}";
    /**
     * Order list: a top-level JSON array rather than an object. It has eight entries whose
     * orderStatus runs 0 through 7, one entry per value, in that order. Each entry has storeName,
     * an empty storeAvatar, a numeric delivary and a goods array. Every goods item has an empty
     * cover, a name and an info text, with price and count as numbers. The third entry is the only
     * one with two goods. Worked sums of price × count plus delivary: the first gives 1500 + 50 =
     * 1550, the third 2500 + 1699 + 0 = 4199, and the fifth 12999 × 2 + 15 = 26013.
     */
    public static final String DATA_$_MY_ORDERS = "[{\"orderStatus\":0,\"storeName\":\"MUJI\",\"storeAvatar\":\"\",\"delivary\":50,\"goods\":[{\"cover\":\"\",\"name\":\"undertale同款annrying dog\",\"price\":1500,\"info\":\"黑色/XL\",\"count\":1}]},\n" +
            "{\"orderStatus\":1,\"storeName\":\"UNIQU\",\"storeAvatar\":\"\",\"delivary\":20,\"goods\":[{\"cover\":\"\",\"name\":\"流行短袖\",\"price\":99,\"info\":\"碎花/L\",\"count\":3}]},\n" +
            "{\"orderStatus\":2,\"storeName\":\"NOKIA\",\"storeAvatar\":\"\",\"delivary\":0,\"goods\":[{\"cover\":\"\",\"name\":\"Lumia 1020 6400万像素\",\"price\":2500,\"info\":\"黄/2G/32G\",\"count\":1},{\"cover\":\"\",\"name\":\"Nokia 6\",\"price\":1699,\"info\":\"银色/4G/64G\",\"count\":1}]},\n" +
            "{\"orderStatus\":3,\"storeName\":\"OnePlus\",\"storeAvatar\":\"\",\"delivary\":0,\"goods\":[{\"cover\":\"\",\"name\":\"OnePlue3 你值得拥有\",\"price\":2499,\"info\":\"冰灰色/6G/64G\",\"count\":1}]},\n" +
            "{\"orderStatus\":4,\"storeName\":\"巨硬旗舰店\",\"storeAvatar\":\"\",\"delivary\":15,\"goods\":[{\"cover\":\"\",\"name\":\"Surface Book 2\",\"price\":12999,\"info\":\"银色/8G/256G\",\"count\":2}]},\n" +
            "{\"orderStatus\":5,\"storeName\":\"iFly\",\"storeAvatar\":\"\",\"delivary\":50,\"goods\":[{\"cover\":\"\",\"name\":\"语义分析仪\",\"price\":500,\"info\":\"黑色/XL\",\"count\":1}]},\n" +
            "{\"orderStatus\":6,\"storeName\":\"Google\",\"storeAvatar\":\"\",\"delivary\":0,\"goods\":[{\"cover\":\"\",\"name\":\"ChromeBook Pro\",\"price\":3400,\"info\":\"黑色/XL\",\"count\":1}]},\n" +
            "{\"orderStatus\":7,\"storeName\":\"Oracle\",\"storeAvatar\":\"\",\"delivary\":0,\"goods\":[{\"cover\":\"\",\"name\":\"SqlServer Pro\",\"price\":3400,\"info\":\"normal/128G\",\"count\":1}]}]\n";
    /**
     * Option sheet for one item: a goods name, numeric price and dollar, a cover image address,
     * then two option arrays. colors lists five entries keyed color, and size lists four entries
     * keyed size, each with a boolean haveGoods. Only 3 of the 5 colours (the second, third and
     * fifth) and 3 of the 4 sizes (all but the first, S) have haveGoods true; the rest are false.
     * The array key is plural for colours but singular for sizes, and inside the size array the
     * entry key repeats the name size, so mapping code must use each spelling exactly as written.
     */
    public static final String DATA_SHOP_DATAIL_PW = "{\"goods\":\"undertale同款annrying dog\",\"price\":20,\"dollar\":2,\"cover\":\"http://cdn.shop.example/imgs/1721638846.jpg\",\n" +
            "\"colors\":[{\"color\":\"中国红\",\"haveGoods\":false},{\"color\":\"米黄\",\"haveGoods\":true},{\"color\":\"酷黑\",\"haveGoods\":true},{\"color\":\"豆沙\",\"haveGoods\":false},{\"color\":\"红豆\",\"haveGoods\":true}],\n" +
            "\"size\":[{\"size\":\"S\",\"haveGoods\":false},{\"size\":\"M\",\"haveGoods\":true},{\"size\":\"L\",\"haveGoods\":true},{\"size\":\"XL\",\"haveGoods\":true}]}";

    /**
     * Product detail reply with code 200, msg, brand and source blocks, one guessProcucts entry,
     * prodInfo and specs. imgurl is a three-item array in prodInfo but a single string in
     * guessProcucts, and stock_size is a string in guessProcucts but a number in prodInfo, so each
     * needs its own field type. specs.groups has three groups of two values (colour, size,
     * capacity), giving 2 × 2 × 2 = 8 combinations, and attributeOne to attributeThree follow
     * group order. All 24 dictionaries entries, ids 272 to 295, share 金色 / 5.5寸 / 16GB, so that
     * triple matches 24 entries and each of the other seven matches none. Ids 272–287 have price
     * and stock 11; ids 288–295 have 111.
     */
    public static final String SelectJson = "{\n" +
            "    \"brand\": {\n" +
            "        \"brand_name\": \"迪奥\",\n" +
            "        \"introduce\": \"不一样的，史上大品牌，任你眼花缭乱。\",\n" +
            "        \"logo_url\": \"https://img.shop.example/2017032120460007056.jpg\"\n" +
            "    },\n" +
            "    \"code\": 200,\n" +
            "    \"guessProcucts\": [\n" +
            "        {\n" +
            "            \"id\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"imgurl\": \"https://img.shop.example/20170322102157033353.jpg\",\n" +
            "            \"movie_name\": \"22\",\n" +
            "            \"price_type\": \"￥\",\n" +
            "            \"price_value\": \"7723\",\n" +
            "            \"prod_name\": \"iphone7\",\n" +
            "            \"sale_status\": true,\n" +
            "            \"stock_size\": \"222\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"msg\": \"请求成功\",\n" +
            "    \"prodInfo\": {\n" +
            "        \"brand_name\": \"迪奥\",\n" +
            "        \"buy_url\": \"111\",\n" +
            "        \"collectStatus\": false,\n" +
            "        \"id\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "        \"imgurl\": [\n" +
            "            \"https://img.shop.example/20170331171147045571.jpg\",\n" +
            "            \"https://img.shop.example/20170331171147045796.jpg\",\n" +
            "            \"https://img.shop.example/20170331171147053729.gif\"\n" +
            "        ],\n" +
            "        \"movie_name\": \"11\",\n" +
            "        \"price_type\": \"美元价\",\n" +
            "        \"price_value\": \"111\",\n" +
            "        \"price_vice_price\": \"764\",\n" +
            "        \"prod_class_id\": 0,\n" +
            "        \"prod_desc\": \"11\",\n" +
            "        \"prod_keyword\": \"111\",\n" +
            "        \"prod_name\": \"别修改这一条\",\n" +
            "        \"prod_reason\": \"11\",\n" +
            "        \"prod_source\": \" Acne Studios 官网\",\n" +
            "        \"prod_style_status\": true,\n" +
            "        \"sale_status\": true,\n" +
            "        \"size_chart\": \"https://img.shop.example/20170328104326071138.jpg\",\n" +
            "        \"stock_size\": 1064\n" +
            "    },\n" +
            "    \"source\": {\n" +
            "        \"introduce\": \"德国知名奢侈电商\",\n" +
            "        \"logo_url\": \"https://img.shop.example/20170329113023043516.png\"\n" +
            "    },\n" +
            "    \"specs\": {\n" +
            "        \"dictionaries\": [\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 272,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 273,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 274,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 275,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 276,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 277,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 278,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 279,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 280,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 281,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 282,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 283,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 284,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 285,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 286,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"11\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 287,\n" +
            "                \"price\": \"11\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 11\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 288,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 289,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 290,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 291,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 292,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 293,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 294,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            },\n" +
            "            {\n" +
            "                \"aboutPrice\": \"111\",\n" +
            "                \"attributeOne\": \"金色\",\n" +
            "                \"attributeThree\": \"16GB\",\n" +
            "                \"attributeTwo\": \"5.5寸\",\n" +
            "                \"id\": 295,\n" +
            "                \"price\": \"111\",\n" +
            "                \"priceType\": \"美元价\",\n" +
            "                \"productId\": \"1f2dc06bc8c343628a41c033d11f0dcb\",\n" +
            "                \"stock\": 111\n" +
            "            }\n" +
            "        ],\n" +
            "        \"groups\": [\n" +
            "            {\n" +
            "                \"groupName\": \"颜色\",\n" +
            "                \"groupValue\": [\n" +
            "                    \"金色\",\n" +
            "                    \"银色\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"groupName\": \"尺寸\",\n" +
            "                \"groupValue\": [\n" +
            "                    \"5.5寸\",\n" +
            "                    \"4.7寸\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"groupName\": \"容量\",\n" +
            "                \"groupValue\": [\n" +
            "                    \"32GB\",\n" +
            "                    \"16GB\"\n" +
            "                ]\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";
    /**
     * Same cart shape as DATA_CART_LIST, but with every object's keys sorted alphabetically, which
     * puts storeName last; JSON parsing ignores key order. It adds storeCheck on each store and
     * check on each item, all false, and drops postage. It also sets every valid item's price to
     * "1", so a price × buyCount total equals the summed buyCount: 2 + 1 + 1 = 4 for store 1 and 3
     * for store 2. Store 2 holds three items here instead of one, each with stock 10 and
     * productDetailId "101". The single invalid entry keeps price "5100" and stock 0, and shares
     * its id with store 1's second item.
     */
    public final static String json = "{\n" +
            "    \"invalidProductList\": [\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        }\n" +
            "    ],\n" +
            "    \"productList\": [\n" +
            "        {\n" +
            "            \"storeAvatar\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 1,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 2,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151B\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/18GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"DayDream\",\n" +
            "                    \"stock\": 156,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"冰灰色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"OnePlus3\",\n" +
            "                    \"stock\": 22,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151A\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/5.7/4GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"Kindle\",\n" +
            "                    \"stock\": 1560,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"亚马逊\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"storeAvatar\": \"\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 2,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B152D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB16B152D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"金色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"MUJI\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Larger cart in the same alphabetical-key shape as json, using the prices of DATA_CART_LIST.
     * invalidProductList repeats one entry five times, id included, so a map keyed by id would
     * hold one entry where the array has five. productList has three stores. Stores 1 and 2 match
     * DATA_CART_LIST item for item, and storeId 45 adds three items priced "7200" whose ids are
     * the short strings "12", "23" and "34". Worked price × buyCount totals are 4397, 7200 and 3 ×
     * 7200 = 21600, which makes 33197 over all stores. The five invalid entries would add 5 × 5100
     * = 25500 if counted.
     */
    public static final String cartJsonBulk = "{\n" +
            "    \"invalidProductList\": [\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        }\n" +
            "    ],\n" +
            "    \"productList\": [\n" +
            "        {\n" +
            "            \"storeAvatar\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 1,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 2,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151B\",\n" +
            "                    \"price\": \"599\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/18GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"DayDream\",\n" +
            "                    \"stock\": 156,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "                    \"price\": \"2499\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"冰灰色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"OnePlus3\",\n" +
            "                    \"stock\": 22,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151A\",\n" +
            "                    \"price\": \"700\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/5.7/4GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"Kindle\",\n" +
            "                    \"stock\": 1560,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"亚马逊\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"storeAvatar\": \"\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 2,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151D\",\n" +
            "                    \"price\": \"7200\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"MUJI\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"storeAvatar\": \"\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 45,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"12\",\n" +
            "                    \"price\": \"7200\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"23\",\n" +
            "                    \"price\": \"7200\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"34\",\n" +
            "                    \"price\": \"7200\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"MJI\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Same as json except for invalidProductList, which holds three entries that match in every
     * field but id. Unlike the five copies in cartJsonBulk, each of these can be told apart by id.
     * productList is unchanged from json: every price is "1" and every check and storeCheck is
     * false, giving summed buyCount totals of 4 for store 1 and 3 for store 2. The first invalid
     * id still equals the id of store 1's second item, so a lookup by id across both lists can
     * find two entries for it.
     */
    public static final String cartJsonVariantIds = "{\n" +
            "    \"invalidProductList\": [\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD12B85575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        },\n" +
            "        {\n" +
            "            \"buyCount\": 1,\n" +
            "            \"createdTime\": 1490153376000,\n" +
            "            \"id\": \"7AD73485575548EA3E28132AB13B151C\",\n" +
            "            \"price\": \"5100\",\n" +
            "            \"productDetailId\": \"100\",\n" +
            "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "            \"productModel\": \"银色/4.7/32GB\",\n" +
            "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"sourceName\": \"亚马逊\",\n" +
            "            \"stock\": 0,\n" +
            "            \"userId\": 123\n" +
            "        }\n" +
            "    ],\n" +
            "    \"productList\": [\n" +
            "        {\n" +
            "            \"storeAvatar\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 1,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 2,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151B\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/18GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"DayDream\",\n" +
            "                    \"stock\": 156,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"冰灰色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"OnePlus3\",\n" +
            "                    \"stock\": 22,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153378000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151A\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"201\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/5.7/4GB\",\n" +
            "                    \"sourceIconUrl\": \"\",\n" +
            "                    \"sourceName\": \"Kindle\",\n" +
            "                    \"stock\": 1560,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"亚马逊\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"storeAvatar\": \"\",\n" +
            "            \"storeCheck\": false,\n" +
            "            \"storeId\": 2,\n" +
            "            \"storeList\": [\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B151D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"银色/4.7/128GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB13B152D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"黑色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                },\n" +
            "                {\n" +
            "                    \"buyCount\": 1,\n" +
            "                    \"check\": false,\n" +
            "                    \"createdTime\": 1490153376000,\n" +
            "                    \"id\": \"7AD79B85575548EA3E28132AB16B152D\",\n" +
            "                    \"price\": \"1\",\n" +
            "                    \"productDetailId\": \"101\",\n" +
            "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
            "                    \"productModel\": \"金色/5.5/64GB\",\n" +
            "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
            "                    \"sourceName\": \"TaoBao\",\n" +
            "                    \"stock\": 10,\n" +
            "                    \"userId\": 123\n" +
            "                }\n" +
            "            ],\n" +
            "            \"storeName\": \"MUJI\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
