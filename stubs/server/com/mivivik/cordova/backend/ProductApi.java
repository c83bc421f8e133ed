package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's product details (ids "1".."8", the shop's products): the detail page (pictures, price,
 * brand, source, specs with their stock, promotions, products of the same series and more to like), the short form
 * the cart's spec popup reads, and the stock check before an order. A product's stock is the sum of its specs'.
 */
class ProductApi {

    static final String DETAILS = "prodDetails";
    static final String SPECS = "prodSpecs";
    static final String BRANDS = "prodBrands";
    static final String SOURCES = "prodSources";

    static void register(final Backend b) throws Exception {
        b.store.load("product.json", b.url());

        b.on("POST", "/shop/prod/v4/proddetails", r -> {
            JSONObject p = b.store.find(DETAILS, "id", r.param("productid", ""));
            if (p == null) return Backend.fail(404, "商品不存在");
            JSONObject brand = b.store.find(BRANDS, "id", p.get("brandId"));
            JSONObject source = b.store.find(SOURCES, "id", p.get("sourceId"));
            JSONObject info = new JSONObject();
            for (String k : new String[]{"id", "prod_name", "movie_name", "imgurl", "price_type", "price_value",
                    "price_vice_price", "priceLabel", "sale_status", "prod_style_status", "prodLocation", "prodLocationAbbr",
                    "prodDeliveryTime", "prod_reason", "prod_desc", "size_chart", "chart_width", "chart_height"}) {
                info.putOpt(k, p.opt(k));
            }
            info.put("brand_name", brand.get("brand_name")).put("prod_source", source.get("name"))
                    .put("stock_size", stock(b, p)).put("collectStatus", CollectApi.collected(b, r, 4, p.get("id")));
            JSONArray dictionaries = new JSONArray();
            JSONArray specs = b.store.where(SPECS, "productId", p.get("id"));
            for (int i = 0; i < specs.length(); i++) {
                JSONObject s = specs.getJSONObject(i);
                dictionaries.put(new JSONObject(s.toString()).put("aboutPrice", s.get("price")));
            }
            JSONArray same = new JSONArray();
            JSONArray guess = new JSONArray();
            JSONArray all = b.store.table(DETAILS);
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString("id").equals(p.getString("id"))) continue;
                if (o.getString("movie_name").equals(p.getString("movie_name"))) {
                    same.put(card(b, o));
                } else if (o.get("brandId").equals(p.get("brandId")) || o.get("sourceId").equals(p.get("sourceId"))) {
                    guess.put(card(b, o).put("movie_name", o.get("movie_name")));
                }
            }
            return new JSONObject()
                    .put("prodInfo", info)
                    .put("brand", new JSONObject().put("brand_name", brand.get("brand_name"))
                            .put("logo_url", brand.get("logo_url")).put("introduce", brand.get("introduce")))
                    .put("source", new JSONObject().put("logo_url", source.get("logo_url")).put("introduce", source.get("introduce")))
                    .put("spec", new JSONObject().put("groups", p.get("groups")).put("dictionaries", dictionaries)
                            .put("detailImgs", p.get("detailImgs")))
                    .put("shopProdPromos", p.get("promos"))
                    .put("sameMovieProducts", same)
                    .put("guessProducts", guess);
        });

        // The cart's spec popup: name, first picture, price and the specs of a product.
        b.on("POST", "/shop/prod/v2/getProductAbstract", r -> {
            JSONObject p = b.store.find(DETAILS, "id", r.param("productid", ""));
            if (p == null) return Backend.fail(404, "商品不存在");
            JSONObject brand = b.store.find(BRANDS, "id", p.get("brandId"));
            JSONArray dictionaries = new JSONArray();
            JSONArray specs = b.store.where(SPECS, "productId", p.get("id"));
            for (int i = 0; i < specs.length(); i++) {
                JSONObject s = specs.getJSONObject(i);
                dictionaries.put(new JSONObject(s.toString()).put("id", String.valueOf(s.get("id"))));
            }
            return new JSONObject().put("code", 200)
                    .put("prodInfo", new JSONObject().put("brand_name", brand.get("brand_name")).put("prod_name", p.get("prod_name"))
                            .put("imgurl", p.getJSONArray("imgurl").get(0)).put("price_type", p.get("price_type"))
                            .put("price_value", p.get("price_value")).put("price_vice_price", p.get("price_vice_price")))
                    .put("spec", new JSONObject().put("groups", p.get("groups")).put("dictionaries", dictionaries));
        });

        // Whether every spec asked for has the count in stock: one (productDetailId, buyCount) or a list
        // (compareStock, JSON [{prodDetailId, buyCount}]).
        b.on("POST", "/shop/prod/v1/getcontraststock", r -> {
            JSONArray wanted = r.param("compareStock") != null ? new JSONArray(r.param("compareStock"))
                    : new JSONArray().put(new JSONObject().put("prodDetailId", r.param("productDetailId", ""))
                    .put("buyCount", r.intParam("buyCount", 1)));
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject w = wanted.getJSONObject(i);
                if (available(b, w.optString("prodDetailId")) < w.optInt("buyCount", 1)) return Backend.ok(false);
            }
            return Backend.ok(true);
        });
    }

    /** A product as the detail page's small cards show it. */
    private static JSONObject card(Backend b, JSONObject p) throws Exception {
        return new JSONObject().put("id", p.get("id")).put("imgurl", p.getJSONArray("imgurl").get(0))
                .put("brand_name", b.store.find(BRANDS, "id", p.get("brandId")).get("brand_name"))
                .put("price_type", p.get("price_type")).put("price_value", p.get("price_value"))
                .put("priceLabel", p.optString("priceLabel")).put("promoTag", promoTag(p))
                .put("promoIds", promoIds(p));
    }

    static String promoTag(JSONObject p) {
        JSONArray promos = p.optJSONArray("promos");
        return promos == null || promos.length() == 0 ? "" : promos.optJSONObject(0).optString("promoTag");
    }

    /** The ids of a product's promotions. */
    static JSONArray promoIds(JSONObject p) {
        JSONArray ids = new JSONArray();
        JSONArray promos = p.optJSONArray("promos");
        for (int i = 0; promos != null && i < promos.length(); i++) ids.put(promos.optJSONObject(i).optInt("id"));
        return ids;
    }

    /** The sum of the stock of a product's specs. */
    static int stock(Backend b, JSONObject p) {
        int n = 0;
        JSONArray specs = b.store.where(SPECS, "productId", p.opt("id"));
        for (int i = 0; i < specs.length(); i++) n += specs.optJSONObject(i).optInt("stock");
        return n;
    }

    /** What can be bought of a spec: its stock, or 0 when it or its product is gone or off sale. */
    static int available(Backend b, Object specId) {
        JSONObject spec = b.store.find(SPECS, "id", specId);
        if (spec == null) return 0;
        JSONObject p = b.store.find(DETAILS, "id", spec.opt("productId"));
        return p == null || !p.optBoolean("sale_status") ? 0 : spec.optInt("stock");
    }
}
