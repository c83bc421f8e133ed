package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's search: the hot words, the shop's sales rank (units in orders that were not cancelled), and
 * the keyword search over the store's timelines, articles (ArticleApi) and products (ShopApi).
 */
class SearchApi {

    /** Results per page of /search/v4/searchAll (the app takes a page under 10 as the last) and of the sales rank. */
    static final int PAGE = 10;

    static void register(final Backend b) throws Exception {
        b.store.load("search.json", b.url());

        // The hot words, most searched first.
        b.on("GET", "/search/v1/getTopWords", r -> {
            List<JSONObject> words = list(b.store.table("topWords"));
            words.sort(Comparator.comparingInt((JSONObject w) -> w.optInt("count")).reversed());
            JSONArray msg = new JSONArray();
            for (JSONObject w : words) msg.put(new JSONObject().put("keyword", w.getString("keyword")));
            return Backend.ok(msg);
        });

        // Products by units sold in orders that were not cancelled (orderStatus 0), most first; pages from 0.
        b.on("POST", "/shop/prod/v1/getprodsalesrank", r -> {
            final Map<String, Integer> sold = new HashMap<>();
            JSONArray orders = b.store.table("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.optInt("orderStatus") == 0) continue;
                JSONArray lines = o.optJSONArray("lines");
                for (int j = 0; lines != null && j < lines.length(); j++) {
                    JSONObject l = lines.getJSONObject(j);
                    sold.merge(l.optString("id"), l.optInt("buyCount", 1), Integer::sum);
                }
            }
            List<JSONObject> products = list(b.store.table("products"));
            products.sort(Comparator.comparingInt((JSONObject p) -> sold.getOrDefault(p.optString("id"), 0)).reversed());
            return Backend.ok(ShopApi.rows(Backend.page(new JSONArray(products), r.intParam("page", 0) + 1, PAGE)));
        });

        // searchType 3 timelines, 1 articles, 4 products; pages from 0; data is null when nothing is found.
        b.on("GET", "/search/v4/searchAll", r -> {
            String query = r.param("query", "");
            int type = r.intParam("searchType", 1);
            JSONArray found = type == 4 ? products(b, query) : type == 3 ? timelines(b, query) : articles(b, query);
            JSONArray docs = Backend.page(found, r.intParam("page", 0) + 1, PAGE);
            Object data = docs.length() == 0 ? JSONObject.NULL : new JSONObject().put("docs", docs);
            return Backend.ok(new JSONArray().put(new JSONObject().put("data", data)));
        });

        // Everything found for a recommended word, no pages: a group of timelines (contentType 1) and one of articles (2).
        b.on("GET", "/search/v2/searchAllNoPageV2", r -> {
            String query = r.param("query", "");
            return Backend.ok(new JSONArray()
                    .put(new JSONObject().put("contentType", 1).put("content", timelines(b, query)))
                    .put(new JSONObject().put("contentType", 2).put("content", articles(b, query))));
        });
    }

    /** Timelines whose name or title holds query, newest first. */
    static JSONArray timelines(Backend b, String query) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject t : newestFirst(b.store.table("timelines"))) {
            if (!matches(query, t.optString("name"), t.optString("titleContent"))) continue;
            out.put(new JSONObject().put("id", String.valueOf(t.getInt("id"))).put("title", t.getString("name"))
                    .put("preface", t.optString("titleContent")).put("coverUrl", t.getString("coverImgUrl"))
                    .put("keyword", new JSONArray()).put("createdTime", t.getLong("createdTime")));
        }
        return out;
    }

    /** Articles whose title or keywords hold query, newest first. */
    static JSONArray articles(Backend b, String query) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : newestFirst(b.store.table("articles"))) {
            JSONArray kw = a.optJSONArray("keyword");
            if (!matches(query, a.optString("title"), kw == null ? "" : kw.join(" "))) continue;
            out.put(new JSONObject().put("id", String.valueOf(a.getInt("id"))).put("title", a.getString("title"))
                    .put("preface", a.optString("preface")).put("coverUrl", a.getString("coverUrl"))
                    .put("keyword", kw == null ? new JSONArray() : kw).put("createdTime", a.getLong("createdTime")));
        }
        return out;
    }

    /** Products whose name, brand or film holds query, in the shop's order. */
    static JSONArray products(Backend b, String query) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = b.store.table("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!matches(query, p.optString("prodName"), p.optString("brandName"), p.optString("movieName"))) continue;
            out.put(new JSONObject().put("id", p.getString("id")).put("coverUrl", p.getString("imgUrl"))
                    .put("movieName", p.getString("movieName"))
                    .put("brandName", p.getString("brandName")).put("priceType", p.getString("priceType"))
                    .put("price", p.get("priceValue").toString()).put("priceLabel", p.optString("priceLabel"))
                    .put("promoTag", p.optString("promoTag")).put("promoIds", p.optJSONArray("promoIds") == null
                            ? new JSONArray() : p.getJSONArray("promoIds"))
                    .put("stockSize", p.optInt("stockSize")));
        }
        return out;
    }

    /** Whether one of fields holds query (ignoring case); a blank query finds nothing. */
    private static boolean matches(String query, String... fields) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return false;
        for (String f : fields) {
            if (f.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    private static List<JSONObject> newestFirst(JSONArray rows) {
        List<JSONObject> out = list(rows);
        out.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("createdTime")).reversed());
        return out;
    }

    private static List<JSONObject> list(JSONArray rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.optJSONObject(i));
        return out;
    }
}
