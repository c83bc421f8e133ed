package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The backend stand-in's app-wide endpoints: open-screen ads, activation and device reports, coupon push counts. */
class AppApi {

    static void register(final Backend b) throws Exception {
        b.store.load("app.json", b.url());
        b.on("GET", "/openscreen/v1/list", r -> Backend.ok(b.store.table("openscreen")));
        b.on("POST", "/socialads/v1/activite", r -> {
            b.store.table("activations").put(new JSONObject(r.params));
            return Backend.ok("");
        });
        b.on("GET", "/devreport/v1/devinfo", r -> {
            b.store.table("devreports").put(new JSONObject(r.params));
            return Backend.ok("");
        });
        b.on("POST", "/shop/promo/v1/pushpromocoupon", r -> {
            // OrderApi's coupons: the unused ones not seen in my coupon list yet, and those ending within 3 days
            JSONArray mine = b.store.where("prodCoupons", "userId", r.param("userId"));
            int fresh = 0, expiring = 0;
            for (int i = 0; i < mine.length(); i++) {
                JSONObject c = mine.getJSONObject(i);
                if (MessageApi.state(c) != 0) continue;
                if (!c.optBoolean("seen")) fresh++;
                if (c.optLong("endTime") < System.currentTimeMillis() + 3 * 24 * 3600 * 1000L) expiring++;
            }
            return Backend.ok(new JSONObject().put("newDiscountsCouponCount", fresh).put("couponWillInvalid", expiring));
        });
    }
}
