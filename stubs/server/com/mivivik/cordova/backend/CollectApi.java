package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's favourites ("collects": userId, collectType, collectId), for every kind of item:
 * collectType 1 timeline, 2 article, 3 scene, 4 product, 5 love post, 6 video. The detail endpoints of each area
 * answer collectStatus through collected(); getCollectList lists them with their items' data.
 */
class CollectApi {

    static void register(final Backend b) throws Exception {
        // cancel=true takes the item out of the caller's favourites, anything else puts it in.
        b.on("GET", "/user/userCollect/v1/saveCollect", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            int userId = user.getInt("userId");
            int type = r.intParam("collectType", 0);
            String id = r.param("collectId", "");
            JSONArray collects = b.store.table("collects");
            if ("true".equals(r.param("cancel"))) {
                for (int i = collects.length() - 1; i >= 0; i--) {
                    if (same(collects.getJSONObject(i), userId, type, id)) collects.remove(i);
                }
            } else if (find(b, userId, type, id) == null) {
                collects.put(new JSONObject().put("userId", userId).put("collectType", type).put("collectId", id)
                        .put("createdTime", System.currentTimeMillis()));
            }
            return Backend.ok(true);
        });
        // The caller's favourites of collectType (2 also lists the love posts, 5), newest first, 10 a page, each
        // with its item's fields; items no longer there are left out.
        b.on("GET", "/user/userCollect/v1/getCollectList", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            int type = r.intParam("collectType", 0);
            List<JSONObject> mine = new ArrayList<>();
            JSONArray collects = b.store.table("collects");
            for (int i = 0; i < collects.length(); i++) {
                JSONObject c = collects.getJSONObject(i);
                int t = c.optInt("collectType");
                if (c.optInt("userId") == user.getInt("userId") && (t == type || type == 2 && t == 5)) mine.add(c);
            }
            mine.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("createdTime")).reversed());
            JSONArray items = new JSONArray();
            for (JSONObject c : mine) {
                JSONObject item = item(b, c.optInt("collectType"), c.optString("collectId"));
                if (item != null) items.put(item.put("createdTime", String.valueOf(c.optLong("createdTime"))));
            }
            return Backend.ok(Backend.page(items, r.intParam("page", 1), 10));
        });
    }

    /** A favourite's item as the favourites lists read it, or null when it is gone. */
    private static JSONObject item(Backend b, int type, String id) throws Exception {
        JSONObject o;
        switch (type) {
            case 1:
                o = b.store.find("timelines", "id", id);
                return o == null ? null : new JSONObject().put("id", o.get("id")).put("titleContent", o.get("titleContent"))
                        .put("tips", o.get("tips")).put("coverUrl", o.get("coverImgUrl"));
            case 2:
            case 5:
                o = b.store.find(type == 2 ? "articles" : "dissers", "id", id);
                return o == null ? null : new JSONObject().put("id", o.get("id")).put("title", o.get("title"))
                        .put("coverUrl", o.get("coverUrl")).put("collectType", type).put("preface", o.optString("preface"))
                        .put("articleClass", type == 2 ? o.optString("className") : o.optString("disserClass"))
                        .put("keyword", o.optJSONArray("keyword") == null ? new JSONArray() : o.optJSONArray("keyword"));
            case 3:
                o = b.store.find("scenes", "id", id);
                return o == null ? null : new JSONObject().put("id", String.valueOf(o.get("id"))).put("imgUrl", o.get("img_url"))
                        .put("desc", o.get("s_desc")).put("colorValue", o.get("color_value"));
            case 4:
                o = b.store.find("products", "id", id);
                JSONObject detail = b.store.find("prodDetails", "id", id);
                return o == null ? null : new JSONObject().put("id", o.get("id")).put("movieName", o.get("movieName"))
                        .put("brandName", o.get("brandName")).put("productName", o.get("prodName"))
                        .put("priceType", o.get("priceType")).put("priceValue", String.valueOf(o.get("priceValue")))
                        .put("imgUrl", o.get("imgUrl")).put("stockSize", o.optInt("stockSize"))
                        .put("promoIds", o.get("promoIds")).put("promoTag", o.get("promoTag")).put("priceLabel", o.get("priceLabel"))
                        .put("status", detail == null || detail.optBoolean("sale_status", true));
            case 6:
                o = b.store.find("videos", "id", id);
                return o == null ? null : new JSONObject().put("id", o.get("id")).put("videoUrl", o.get("videoUrl"))
                        .put("coverImgUrl", o.get("coverImgUrl")).put("title", o.get("title"))
                        .put("description", o.get("description"))
                        .put("keyword", o.optJSONArray("keyword") == null ? new JSONArray() : o.optJSONArray("keyword"));
            default:
                return null;
        }
    }

    /** Whether the caller of request r (by its token) has the item of collectType type and id in favourites. */
    static boolean collected(Backend b, Backend.Request r, int type, Object id) {
        JSONObject user = b.user(r);
        return user != null && find(b, user.optInt("userId"), type, String.valueOf(id)) != null;
    }

    private static JSONObject find(Backend b, int userId, int type, String id) {
        JSONArray collects = b.store.table("collects");
        for (int i = 0; i < collects.length(); i++) {
            if (same(collects.optJSONObject(i), userId, type, id)) return collects.optJSONObject(i);
        }
        return null;
    }

    private static boolean same(JSONObject c, int userId, int type, String id) {
        return c.optInt("userId") == userId && c.optInt("collectType") == type && c.optString("collectId").equals(id);
    }
}
