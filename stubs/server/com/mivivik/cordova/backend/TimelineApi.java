package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The backend stand-in's timelines (TV series, films and shows with the items and products seen in them): the lists
 * by category, a timeline's detail and products, and each user's last watch position on a timeline.
 */
class TimelineApi {

    static void register(final Backend b) throws Exception {
        b.store.load("timeline.json", b.url());

        // All timelines (type 0) or one lineClass (1 film, 2 TV series, 3 show), newest first, pages from 0,
        // as groups of the items that share a month (formatDate).
        b.on("GET", "/timeline/v1/getTimeLineList", r -> {
            int type = r.intParam("type", 0);
            JSONArray chosen = new JSONArray();
            for (JSONObject t : newestFirst(b)) {
                if (type == 0 || t.optInt("lineClass") == type) chosen.put(t);
            }
            JSONArray page = Backend.page(chosen, r.intParam("page", 0) + 1, 10);
            JSONArray groups = new JSONArray();
            JSONArray group = null;
            String groupDate = null;
            for (int i = 0; i < page.length(); i++) {
                JSONObject t = page.getJSONObject(i);
                String date = format("yyyy年M月", t.optLong("createdTime"));
                if (!date.equals(groupDate)) {
                    group = new JSONArray();
                    groups.put(group);
                    groupDate = date;
                }
                group.put(listItem(b, t).put("name", t.optString("name")).put("createdTime", t.optLong("createdTime"))
                        .put("topImgUrl", t.optString("topImgUrl")).put("formatDate", date));
            }
            return Backend.ok(groups);
        });

        // All timelines newest first, pages from 1 (the home tab's list).
        b.on("GET", "/timeline/v2/getTimeLineList", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject t : newestFirst(b)) {
                items.put(listItem(b, t).put("createdTime", String.valueOf(t.optLong("createdTime"))));
            }
            return Backend.ok(Backend.page(items, r.intParam("page", 1), 10));
        });

        b.on("GET", "/timeline/v2/getTimeLineDetail", r -> {
            JSONObject t = b.store.find("timelines", "id", r.param("timeLineId"));
            if (t == null) return Backend.fail(400, "no such timeline");
            JSONObject info = new JSONObject();
            for (String key : new String[]{"topImgUrl", "titleContent", "author", "amount", "releaseTime", "releaseArea",
                    "performer", "forkNum", "totalEpisodes", "authorIcon", "lineClass", "tips", "serialState", "serialList"}) {
                info.put(key, t.get(key));
            }
            info.put("createdTime", format("yyyy-MM-dd", t.optLong("createdTime")));
            JSONArray content = new JSONArray();
            for (JSONObject item : items(b, t.optInt("id"))) {
                JSONObject c = new JSONObject(item.toString());
                c.remove("productIds");
                c.remove("timelineId");
                JSONArray products = new JSONArray();
                JSONArray ids = item.optJSONArray("productIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    products.put(b.store.find("timelineProducts", "id", ids.getString(i)));
                }
                c.put("productList", products);
                content.put(c);
            }
            return Backend.ok(new JSONObject().put("id", t.optInt("id")).put("info", info).put("content", content))
                    .put("collectStatus", CollectApi.collected(b, r, 1, t.optInt("id")));
        });

        // The distinct products seen in a timeline, in the order they appear.
        b.on("GET", "/timeline/v1/gettimelineprod", r -> {
            JSONArray products = new JSONArray();
            for (String id : productIds(b, r.intParam("timelineId", 0))) {
                products.put(b.store.find("timelineProducts", "id", id));
            }
            return Backend.ok(new JSONObject().put("products", Backend.page(products, r.intParam("page", 0) + 1, 20)));
        });

        // The user's last watch position on a timeline: {timelineId, seriesNum, timelineNode}, or null.
        b.on("GET", "/timeline/v1/gettimelineaudioscan",
                r -> Backend.ok(scan(b, r.intParam("userId", 0), r.intParam("timelineId", 0))));

        // audioScanHistory: {"seriesNum", "timelineId", "timelineNode" (ms into the episode), "userId"}; one row per
        // user and timeline, replaced on each save.
        b.on("POST", "/timeline/v1/edittimelineaudioscan", r -> {
            JSONObject h = new JSONObject(r.param("audioScanHistory"));
            JSONObject row = scan(b, h.optInt("userId"), h.optInt("timelineId"));
            if (row == null) row = b.store.insert("audioScans", new JSONObject());
            row.put("userId", h.optInt("userId")).put("timelineId", h.optInt("timelineId"))
                    .put("seriesNum", h.optInt("seriesNum")).put("timelineNode", h.optLong("timelineNode"));
            return Backend.ok(true);
        });
    }

    private static JSONObject scan(Backend b, int userId, int timelineId) {
        JSONArray mine = b.store.where("audioScans", "userId", userId);
        for (int i = 0; i < mine.length(); i++) {
            if (mine.optJSONObject(i).optInt("timelineId") == timelineId) return mine.optJSONObject(i);
        }
        return null;
    }

    private static List<JSONObject> newestFirst(Backend b) {
        JSONArray all = b.store.table("timelines");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) rows.add(all.optJSONObject(i));
        rows.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("createdTime")).reversed());
        return rows;
    }

    /** The fields both list endpoints send for a timeline; firstProdAmount counts its distinct products. */
    private static JSONObject listItem(Backend b, JSONObject t) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"id", "coverImgUrl", "titleContent", "tips", "amount", "lineClass", "serialState",
                "serialResults", "isAudioScan", "secondProdAmount"}) {
            o.put(key, t.get(key));
        }
        return o.put("firstProdAmount", productIds(b, t.optInt("id")).size());
    }

    /** A timeline's items by episode, then time into the episode, then sortNum. */
    private static List<JSONObject> items(Backend b, int timelineId) {
        JSONArray mine = b.store.where("timelineItems", "timelineId", timelineId);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < mine.length(); i++) rows.add(mine.optJSONObject(i));
        rows.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("filmParts"))
                .thenComparing(o -> o.optString("formatTime")).thenComparingInt(o -> o.optInt("sortNum")));
        return rows;
    }

    private static Set<String> productIds(Backend b, int timelineId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject item : items(b, timelineId)) {
            JSONArray p = item.optJSONArray("productIds");
            for (int i = 0; p != null && i < p.length(); i++) ids.add(p.optString(i));
        }
        return ids;
    }

    private static String format(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }
}
