package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's home tab: the channel menu (a channel's articles are ArticleApi's), the recommend feed
 * (today's updates, one older day per page, the timeline cards), the shop's promo countdown, the app version check
 * and its download, and whether visitors get the promotion dialog.
 */
class HomeApi {

    static void register(final Backend b) throws Exception {
        b.store.load("home.json", b.url());
        long now = System.currentTimeMillis();
        JSONArray promos = b.store.table("promos");
        for (int i = 0; i < promos.length(); i++) {
            JSONObject p = promos.getJSONObject(i);
            if (p.has("startsIn")) {
                p.put("promoStartTime", now + p.getLong("startsIn"));
                p.put("promoEndTime", now + p.getLong("startsIn") + p.getLong("lasts"));
            }
        }

        b.on("GET", "/article/v1/getMenus", r -> Backend.ok(b.store.table("menus")));

        // Page 1 brings today's updates and the timeline cards; page n the n-th day before today.
        b.on("GET", "/home/v4/getHomeContent", r -> {
            int page = r.intParam("page", 1);
            JSONArray days = b.store.table("homeDays");
            JSONObject old = page >= 1 && page <= days.length() ? days.getJSONObject(page - 1)
                    : new JSONObject().put("time", 0).put("content", new JSONArray());
            return Backend.ok(new JSONObject()
                    .put("todayUpdateList", page == 1 ? b.store.table("todayUpdates") : new JSONArray())
                    .put("oldContent", old)
                    .put("timeLineHomeMainList", page == 1 ? b.store.table("homeTimelines") : new JSONArray()));
        });

        // The first promo not yet over; {} (no product) when there is none.
        b.on("POST", "/shop/promo/v1/promocountdown", r -> {
            JSONArray all = b.store.table("promos");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.getLong("promoEndTime") > System.currentTimeMillis()) {
                    return Backend.ok(new JSONObject().put("promoStartTime", p.get("promoStartTime"))
                            .put("promoEndTime", p.get("promoEndTime")).put("prodId", p.get("prodId")));
                }
            }
            return Backend.ok(new JSONObject());
        });

        b.on("POST", "/appversion/getappversion", r -> Backend.ok(latest(b, r.param("appType", "0"))));

        // The APK of a version (UpdateAppService saves it): a few bytes naming it.
        b.on("GET", "/appversion/download", r -> {
            JSONArray all = b.store.where("appVersions", "appType", r.param("appType", "0"));
            JSONObject v = null;
            for (int i = 0; i < all.length(); i++) {
                JSONObject row = all.getJSONObject(i);
                if (row.optString("versionName").equals(r.param("versionName"))) v = row;
            }
            if (v == null) return Backend.fail(404, "no such version");
            return "APK " + v.getString("versionName") + " (" + v.getInt("versionCode") + ")";
        });

        // true while a promotion runs, for visitors only (no user for the token).
        b.on("GET", "/openscreen/v1/promoadvertising", r -> {
            boolean running = b.store.table("promoAdvertising").getJSONObject(0).optBoolean("running");
            return Backend.ok(running && b.user(r) == null);
        });
    }

    /** The version of appType with the highest versionCode, or null. */
    private static JSONObject latest(Backend b, String appType) throws Exception {
        JSONArray all = b.store.where("appVersions", "appType", appType);
        JSONObject best = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (best == null || v.getInt("versionCode") > best.getInt("versionCode")) best = v;
        }
        return best;
    }
}
