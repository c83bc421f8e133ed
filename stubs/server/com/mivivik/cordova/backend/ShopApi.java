package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's shop: the shop tab (banners, categories, new products, weekly picks, same-style
 * products, specials), products by category, the weekly and new-product lists, specials and their products.
 * shop.json defines the app's products (ids "1".."8"); other areas refer to them by id.
 */
class ShopApi {

    /** Specials per offset of the shop tab. */
    static final int HOME_SPECIALS = 2;
    /** Product rows a special shows on the shop tab (the app appends a "more" tile after them). */
    static final int HOME_SPECIAL_ROWS = 4;
    /** The weekly, same-style and new-product lists: 26 a page, more than the 20 the app counts as full. */
    static final int LIST_PAGE = 26;
    static final int PAGE = 20;

    static void register(final Backend b) throws Exception {
        b.store.load("shop.json", b.url());

        b.on("POST", "/shop/v4/firstshow", r -> {
            JSONArray newest = sorted(b.store.table("products"), "time", "desc");
            return Backend.ok(new JSONObject()
                    .put("banner", b.store.table("banners"))
                    .put("prodCategory", b.store.table("categories"))
                    .put("prodNew", rows(Backend.page(newest, 1, 6)))
                    .put("prodCheap", rows(b.store.where("products", "weekPick", true)))
                    .put("prodSinggle", rows(b.store.where("products", "sameStyle", true)))
                    .put("prodSpecialClass", specials(b, Backend.page(sorted(b.store.table("specials"), "time", "desc"),
                            r.intParam("offset", 1), HOME_SPECIALS)))
                    .put("promoCountdown", JSONObject.NULL));
        });

        b.on("POST", "/shop/prod/v2/productsclass", r -> {
            int classId = r.intParam("classId", -1);
            JSONArray found = new JSONArray();
            JSONArray inClass = b.store.where("products", "classPId", r.param("classPId"));
            for (int i = 0; i < inClass.length(); i++) {
                JSONObject p = inClass.getJSONObject(i);
                if (classId == -1 || p.optInt("prodClassId") == classId) found.put(p);
            }
            JSONArray list = sorted(found, r.param("sort", "time"), r.param("order", "desc"));
            return Backend.ok(rows(Backend.page(list, r.intParam("page", 1), PAGE)));
        });

        // The older category screen: classid is a first- or second-level class, offset the page.
        b.on("POST", "/shop/prod/v1/productsclass", r -> {
            String classId = r.param("classid", "");
            JSONObject head = null;
            JSONArray categories = b.store.table("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (classId.equals(c.optString("propClassId"))) head = c;
                JSONArray second = c.getJSONArray("secondLevelClasses");
                for (int j = 0; j < second.length(); j++) {
                    if (classId.equals(second.getJSONObject(j).optString("propClassId"))) head = second.getJSONObject(j);
                }
            }
            JSONArray found = new JSONArray();
            JSONArray all = sorted(b.store.table("products"), "time", "desc");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (classId.equals(p.optString("classPId")) || classId.equals(p.optString("prodClassId"))) found.put(p);
            }
            JSONArray products = new JSONArray();
            JSONArray page = Backend.page(found, r.intParam("offset", 1), PAGE);
            for (int i = 0; i < page.length(); i++) {
                JSONObject p = page.getJSONObject(i);
                products.put(new JSONObject().put("id", p.getString("id")).put("prod_name", p.getString("prodName"))
                        .put("movie_name", p.getString("movieName")).put("brand_name", p.getString("brandName"))
                        .put("price_type", p.getString("priceType")).put("price_value", p.get("priceValue").toString())
                        .put("sale_status", p.getInt("stockSize") > 0).put("stock_size", String.valueOf(p.getInt("stockSize")))
                        .put("imgurl", p.getString("imgUrl")));
            }
            return new JSONObject().put("code", 200)
                    .put("imgdesc", new JSONObject().put("imgurl", head == null ? "" : head.optString("dbImgUrl")))
                    .put("products", products);
        });

        b.on("GET", "/shop/v1/getselectionprodofweek", r ->
                Backend.ok(rows(Backend.page(b.store.where("products", "weekPick", true), r.intParam("page", 1), LIST_PAGE))));
        b.on("GET", "/shop/v1/getsameprodofweek", r ->
                Backend.ok(rows(Backend.page(b.store.where("products", "sameStyle", true), r.intParam("page", 1), LIST_PAGE))));
        b.on("GET", "/shop/newprod/v1/getallprod", r ->
                Backend.ok(rows(Backend.page(sorted(b.store.table("products"), "time", "desc"), r.intParam("page", 1), LIST_PAGE))));

        b.on("GET", "/special/v2/getSpecialDetail", r -> {
            JSONObject s = b.store.find("specials", "id", r.param("specialId"));
            if (s == null) return Backend.fail(404, "no such special");
            JSONArray products = products(b, s);
            JSONObject msg = new JSONObject(s.toString());
            msg.remove("prodIds");
            return Backend.ok(msg.put("prodTotal", products.length())
                    .put("shopRows", rows(Backend.page(products, r.intParam("page", 1), PAGE))));
        });

        b.on("GET", "/special/v1/specialList", r -> {
            JSONArray rows = new JSONArray();
            JSONArray page = Backend.page(sorted(b.store.table("specials"), "time", "desc"), r.intParam("page", 1), PAGE);
            for (int i = 0; i < page.length(); i++) {
                JSONObject s = page.getJSONObject(i);
                rows.put(new JSONObject().put("id", s.getInt("id")).put("outCoverUrl", s.getString("outCoverUrl"))
                        .put("createdTime", s.getLong("createdTime")));
            }
            return Backend.ok(new JSONObject().put("rows", rows));
        });
    }

    /** The special rows of the shop tab: each with its first product rows and its product count. */
    static JSONArray specials(Backend b, JSONArray specials) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < specials.length(); i++) {
            JSONObject s = specials.getJSONObject(i);
            JSONArray products = products(b, s);
            out.put(new JSONObject().put("id", s.getInt("id")).put("specialName", s.getString("specialName"))
                    .put("specialTitle", s.getString("specialTitle")).put("outCoverUrl", s.getString("outCoverUrl"))
                    .put("inCoverUrl", s.getString("inCoverUrl")).put("specialType", s.getInt("specialType"))
                    .put("timelineId", s.getInt("timelineId")).put("prodTotal", products.length())
                    .put("shopRows", rows(Backend.page(products, 1, HOME_SPECIAL_ROWS))));
        }
        return out;
    }

    /** The products of special s, in its order. */
    static JSONArray products(Backend b, JSONObject s) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray ids = s.getJSONArray("prodIds");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject p = b.store.find("products", "id", ids.get(i));
            if (p != null) out.put(p);
        }
        return out;
    }

    /** Product rows as the app's lists read them. */
    static JSONArray rows(JSONArray products) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            out.put(new JSONObject().put("id", p.getString("id")).put("prodName", p.getString("prodName"))
                    .put("prodClassId", p.getInt("prodClassId")).put("movieName", p.getString("movieName"))
                    .put("brandName", p.getString("brandName")).put("priceType", p.getString("priceType"))
                    .put("priceValue", p.get("priceValue")).put("priceLabel", p.getString("priceLabel"))
                    .put("promoTag", p.getString("promoTag")).put("promoIds", p.getJSONArray("promoIds"))
                    .put("imgUrl", p.getString("imgUrl")).put("stockSize", p.getInt("stockSize"))
                    .put("orderNum", p.optInt("orderNum")).put("prodLocation", p.optString("prodLocation"))
                    .put("prodLocationAbbr", p.optString("prodLocationAbbr")));
        }
        return out;
    }

    /** list sorted by "price" (priceValue) or else by createdTime, "asc" or else descending. */
    static JSONArray sorted(JSONArray list, String sort, String order) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) items.add(list.optJSONObject(i));
        final String key = "price".equals(sort) ? "priceValue" : "createdTime";
        Comparator<JSONObject> by = Comparator.comparingDouble(p -> p.optDouble(key, 0));
        items.sort("asc".equals(order) ? by : by.reversed());
        return new JSONArray(items);
    }
}
