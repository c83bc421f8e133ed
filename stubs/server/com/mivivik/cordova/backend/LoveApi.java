package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's love posts ("dissers", each written by a KOL), the KOLs with their posts, the love home's
 * slider, and the scenes (a still of a series with the shop's products seen in it). Products are the shop's
 * (shop.json), read when a post or scene is answered. The love and scene details name their caller by a userId
 * parameter rather than a token: collectStatus is that user's.
 */
class LoveApi {

    static void register(final Backend b) throws Exception {
        b.store.load("love.json", b.url());
        // Love posts, newest first, 10 a page.
        b.on("GET", "/disser/v1/disserList", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject d : newest(b.store.table("dissers"))) {
                rows.put(new JSONObject()
                        .put("id", d.getInt("id")).put("titleMain", d.getString("title"))
                        .put("titleVice", d.getString("titleVice")).put("coverUrl", d.getString("coverUrl"))
                        .put("preface", d.getString("preface")).put("disserClass", d.getString("disserClass"))
                        .put("createdTime", d.getLong("createdTime")).put("status", d.getString("status"))
                        .put("fakeAmount", d.getInt("fakeAmount")).put("realAmount", d.getInt("realAmount"))
                        .put("keyword", words(d.getJSONArray("keyword"))).put("colorValue", d.getString("colorValue"))
                        .put("author", d.getString("author")));
            }
            return Backend.ok(new JSONObject().put("total", rows.length())
                    .put("rows", Backend.page(rows, r.intParam("page", 1), 10)));
        });
        b.on("GET", "/disser/v1/getSlider", r -> Backend.ok(b.store.table("sliders")));
        b.on("GET", "/disser/v2/getDisserDetail", r -> {
            JSONObject d = b.store.find("dissers", "id", r.param("disserId", ""));
            if (d == null) return Backend.fail(404, "没有这篇内容");
            JSONArray content = new JSONArray();
            JSONArray parts = d.getJSONArray("content");
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                if (part.getInt("type") != 3) {
                    content.put(part);
                    continue;
                }
                JSONArray products = new JSONArray();
                JSONArray ids = part.getJSONArray("prodIds");
                for (int k = 0; k < ids.length(); k++) {
                    JSONObject p = b.store.find("products", "id", ids.getString(k));
                    if (p == null) continue;
                    products.put(new JSONObject().put("sortNum", k + 1).put("id", p.getString("id"))
                            .put("imgUrl", p.getString("imgUrl")).put("brand", p.getString("brandName"))
                            .put("name", p.getString("prodName")).put("price", price(p))
                            .put("priceType", p.getString("priceType")).put("status", 1)
                            .put("stock", p.getInt("stockSize")).put("promoIds", p.getJSONArray("promoIds")));
                }
                content.put(new JSONObject().put("type", 3).put("sortNum", part.getInt("sortNum")).put("product", products));
            }
            JSONObject msg = new JSONObject()
                    .put("id", d.getInt("id"))
                    .put("title", d.getString("title"))
                    .put("preface", d.getString("preface"))
                    .put("topImg", d.getJSONObject("topImg"))
                    .put("info", new JSONObject().put("amount", d.getInt("fakeAmount") + d.getInt("realAmount"))
                            .put("class", d.getString("disserClass")).put("author", d.getString("author"))
                            .put("date", d.getString("date")))
                    .put("keyword", d.getJSONArray("keyword"))
                    .put("content", content);
            return Backend.ok(msg).put("collectStatus", CollectApi.collected(b, asUser(b, r), 5, d.getInt("id")));
        });
        // The KOLs the love home shows.
        b.on("GET", "/kol/v1/getKolUser", r -> {
            JSONArray out = new JSONArray();
            JSONArray kols = b.store.table("kols");
            for (int i = 0; i < kols.length(); i++) {
                JSONObject k = kols.getJSONObject(i);
                if (k.optBoolean("recommend")) out.put(kol(k));
            }
            return Backend.ok(out);
        });
        // All KOLs, 10 a page.
        b.on("GET", "/kol/v1/getKolUserPage", r -> {
            JSONArray out = new JSONArray();
            JSONArray kols = b.store.table("kols");
            for (int i = 0; i < kols.length(); i++) {
                out.put(kol(kols.getJSONObject(i)).put("userDesc", kols.getJSONObject(i).getString("userDesc")));
            }
            return Backend.ok(Backend.page(out, r.intParam("page", 1), 10));
        });
        // A KOL's profile and their posts, newest first, 10 a page.
        b.on("GET", "/kol/v1/getKolContentByUserId", r -> {
            JSONObject k = b.store.find("kols", "userId", r.param("userId", ""));
            if (k == null) return Backend.fail(404, "没有这位达人");
            JSONArray content = new JSONArray();
            for (JSONObject d : newest(b.store.where("dissers", "kolUserId", k.getInt("userId")))) {
                content.put(new JSONObject().put("id", d.getInt("id")).put("title", d.getString("title"))
                        .put("coverUrl", d.getString("coverUrl")).put("createdTime", d.getString("date"))
                        .put("readAmount", d.getInt("fakeAmount") + d.getInt("realAmount"))
                        .put("disserClass", d.getString("disserClass")).put("contentType", 3));
            }
            JSONObject userInfo = new JSONObject();
            for (String key : new String[]{"userId", "name", "gender", "avatar", "kolType", "userDesc", "backImg"}) {
                userInfo.put(key, k.get(key));
            }
            return Backend.ok(new JSONObject().put("userInfo", userInfo)
                    .put("content", Backend.page(content, r.intParam("page", 1), 10)));
        });
        b.on("POST", "/shop/v2/scene/scenedetails", r -> {
            JSONObject s = b.store.find("scenes", "id", r.param("sceneid", ""));
            if (s == null) return Backend.fail(404, "没有这个场景");
            JSONArray prodInfo = new JSONArray();
            JSONArray ids = s.getJSONArray("prodIds");
            for (int k = 0; k < ids.length(); k++) {
                JSONObject p = b.store.find("products", "id", ids.getString(k));
                if (p == null) continue;
                prodInfo.put(new JSONObject().put("id", p.getString("id")).put("movie_name", p.getString("movieName"))
                        .put("brand_name", p.getString("brandName")).put("price_type", p.getString("priceType"))
                        .put("price_value", price(p)).put("sale_status", true)
                        .put("stock_size", String.valueOf(p.getInt("stockSize"))).put("img_url", p.getString("imgUrl"))
                        .put("name", p.getString("prodName")));
            }
            return Backend.ok(scene(s).put("prod_info", prodInfo))
                    .put("collectStatus", CollectApi.collected(b, asUser(b, r), 3, s.getInt("id")));
        });
        // All scenes, 10 a page (offset is the page, from 1).
        b.on("POST", "/shop/v1/scene/allscene", r -> {
            JSONArray out = new JSONArray();
            JSONArray scenes = b.store.table("scenes");
            for (int i = 0; i < scenes.length(); i++) out.put(scene(scenes.getJSONObject(i)));
            return new JSONObject().put("code", 200).put("scene", Backend.page(out, r.intParam("offset", 1), 10));
        });
    }

    /** A request that names its user by userId and carries no token is read as that user's. */
    private static Backend.Request asUser(Backend b, Backend.Request r) throws Exception {
        JSONObject user = b.store.find("users", "userId", r.param("userId", ""));
        if (r.token().isEmpty() && user != null) r.params.put("token", user.getString("token"));
        return r;
    }

    private static List<JSONObject> newest(JSONArray rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.optJSONObject(i));
        out.sort(Comparator.comparingLong((JSONObject d) -> d.optLong("createdTime")).reversed());
        return out;
    }

    private static String words(JSONArray keyword) {
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < keyword.length(); k++) out.append(k > 0 ? "," : "").append(keyword.optString(k));
        return out.toString();
    }

    private static String price(JSONObject product) {
        return String.format("%.2f", product.optDouble("priceValue"));
    }

    private static JSONObject kol(JSONObject k) throws Exception {
        return new JSONObject().put("userId", k.getInt("userId")).put("kolType", k.getInt("kolType"))
                .put("name", k.getString("name")).put("avatar", k.getString("avatar"));
    }

    private static JSONObject scene(JSONObject s) throws Exception {
        return new JSONObject().put("id", s.getInt("id")).put("s_desc", s.getString("s_desc"))
                .put("img_url", s.getString("img_url")).put("color_value", s.getString("color_value"));
    }
}
