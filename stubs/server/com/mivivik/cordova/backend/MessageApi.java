package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's messages: the replies to my comments and the likes on them (CommentApi's "comments" and
 * "likes"), my own comments, each with the item it is on; my order messages ("orderMessages": userId, orderId,
 * orderStatus, createdTime; the picture is the order's first product), deleting them; the system messages
 * ("systemMessages", userId 0 for everyone) with the replies to my feedback ("feedbackReplies": feedbackId,
 * createdTime, content, on UserApi's "feedbacks"); my coupons by state (OrderApi's "prodCoupons": 0 unused,
 * 1 used, 2 expired). Listing the unused ones marks them seen, which AppApi's new-coupon count reads.
 */
class MessageApi {

    static void register(final Backend b) throws Exception {
        b.store.load("message.json", b.url());

        b.on("GET", "/discuss/v1/getToMeDiscuss", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = b.store.table("comments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optInt("status") == 1 && c.optInt("pUserId") == u.getInt("userId")
                        && c.optInt("userId") != u.getInt("userId")) {
                    rows.add(row(b, info(b, c), c));
                    c.put("read", true);
                }
            }
            return Backend.ok(newest(rows, r, 10));
        });

        // A like on one of my comments: the liker says "赞了你的评论" and quotes my comment.
        b.on("GET", "/discuss/v1/getToMeDiscussLike", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray likes = b.store.table("likes");
            for (int i = 0; i < likes.length(); i++) {
                JSONObject l = likes.getJSONObject(i);
                JSONObject c = l.optInt("contentType", 1) == 1 ? b.store.find("comments", "id", l.optInt("discussId")) : null;
                if (c == null || c.optInt("status") != 1 || c.optInt("userId") != u.getInt("userId")
                        || l.optInt("userId") == u.getInt("userId")) continue;
                JSONObject liker = person(b, l.optInt("userId"));
                JSONObject d = info(b, c)
                        .put("userId", l.optInt("userId")).put("userName", liker.optString("name"))
                        .put("avatarUrl", liker.optString("avatar"))
                        .put("createdTime", l.optLong("createdTime", c.optLong("createdTime")))
                        .put("pId", c.get("id")).put("pUserId", c.get("userId")).put("pUserName", c.get("userName"))
                        .put("pAvatarUrl", c.get("avatarUrl")).put("pContent", c.get("content"))
                        .put("content", "赞了你的评论").put("thirdUserName", JSONObject.NULL);
                rows.add(row(b, d, c));
                l.put("read", true);
            }
            return Backend.ok(newest(rows, r, 10));
        });

        b.on("GET", "/discuss/v1/getDiscussByUserId", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = b.store.table("comments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optInt("status") == 1 && c.optInt("userId") == u.getInt("userId")) rows.add(row(b, info(b, c), c));
            }
            return Backend.ok(newest(rows, r, 10));
        });

        b.on("GET", "/user/push/v1/getordermsg", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray mine = b.store.where("orderMessages", "userId", u.get("userId"));
            for (int i = 0; i < mine.length(); i++) {
                JSONObject m = mine.getJSONObject(i);
                JSONObject order = b.store.find(OrderApi.ORDERS, "id", m.get("orderId"));
                JSONArray lines = order == null ? null : order.optJSONArray("lines");
                rows.add(new JSONObject().put("id", m.get("id")).put("orderId", m.getString("orderId"))
                        .put("orderStatus", m.get("orderStatus")).put("createdTime", m.get("createdTime"))
                        .put("imgUrl", lines == null || lines.length() == 0 ? "" : lines.getJSONObject(0).optString("coverImgUrl")));
                m.put("read", true);
            }
            rows.sort(Comparator.comparing((JSONObject m) -> m.optString("createdTime")).reversed());
            JSONArray shown = Backend.page(new JSONArray(rows), r.intParam("page", 1), 20);
            // a page with no messages answers msg false, as the order messages screen reads it
            return Backend.ok(shown.length() == 0 ? (Object) false : shown);
        });

        // ids: a JSON list of the caller's order message ids.
        b.on("POST", "/user/push/v1/delordermsg", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            JSONArray ids = new JSONArray(r.param("ids", "[]"));
            JSONArray t = b.store.table("orderMessages");
            int n = 0;
            for (int i = t.length() - 1; i >= 0; i--) {
                JSONObject m = t.getJSONObject(i);
                for (int j = 0; j < ids.length(); j++) {
                    if (m.optInt("userId") == u.getInt("userId") && m.optInt("id") == ids.optInt(j)) {
                        t.remove(i);
                        n++;
                        break;
                    }
                }
            }
            return n == 0 ? Backend.fail(404, "消息不存在") : Backend.ok(true);
        });

        b.on("GET", "/user/userInfo/v1/getfeedbackreply", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray system = b.store.table("systemMessages");
            for (int i = 0; i < system.length(); i++) {
                JSONObject m = system.getJSONObject(i);
                if (m.optInt("userId") == 0 || m.optInt("userId") == u.getInt("userId")) {
                    rows.add(new JSONObject().put("createdTime", m.getLong("createdTime")).put("content", m.get("content"))
                            .put("type", m.getInt("type")).put("gotoId", m.optString("gotoId")));
                }
            }
            JSONArray replies = b.store.table("feedbackReplies");
            for (int i = 0; i < replies.length(); i++) {
                JSONObject reply = replies.getJSONObject(i);
                JSONObject fb = b.store.find("feedbacks", "id", reply.opt("feedbackId"));
                if (fb == null || fb.optInt("userId") != u.getInt("userId")) continue;
                rows.add(new JSONObject().put("createdTime", reply.getLong("createdTime"))
                        .put("content", "您的反馈「" + fb.optString("content") + "」有了回复：" + reply.getString("content"))
                        .put("type", 0).put("gotoId", ""));
            }
            rows.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("createdTime")).reversed());
            return Backend.ok(Backend.page(new JSONArray(rows), r.intParam("page", 1), 20));
        });

        b.on("GET", "/user/promo/v1/selectmycoupons", r -> {
            JSONObject u = b.user(r);
            if (u == null) return Backend.fail(0, "登录超时");
            int state = r.intParam("couponStatus", 0);
            JSONArray rows = new JSONArray();
            JSONArray mine = b.store.where("prodCoupons", "userId", u.get("userId"));
            for (int i = 0; i < mine.length(); i++) {
                JSONObject c = mine.getJSONObject(i);
                if (state(c) == state) rows.put(c);
            }
            JSONArray out = new JSONArray();
            JSONArray shown = Backend.page(rows, r.intParam("page", 1), 10);
            for (int i = 0; i < shown.length(); i++) {
                JSONObject c = shown.getJSONObject(i);
                if (state == 0) c.put("seen", true);
                out.put(new JSONObject().put("couponPrice", c.getString("couponPrice"))
                        .put("couponName", c.get("couponName")).put("couponDescribe", c.get("couponDescribe"))
                        .put("startTime", c.getLong("startTime")).put("endTime", c.getLong("endTime")));
            }
            return Backend.ok(out);
        });
    }

    /** A coupon's state: 0 unused, 1 used, 2 expired. */
    static int state(JSONObject coupon) {
        if (coupon.optBoolean("used")) return 1;
        return coupon.optLong("endTime") < System.currentTimeMillis() ? 2 : 0;
    }

    /**
     * What the user has not listed yet, as the login answer carries it: replies to their comments (unReadDisCount),
     * likes on them (isDiscussLike) and order messages (unReadOrderMsgCount). Listing them marks them read.
     */
    static JSONObject unread(Backend b, int userId) throws Exception {
        int replies = 0, likes = 0;
        JSONArray all = b.store.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optInt("status") == 1 && c.optInt("pUserId") == userId && c.optInt("userId") != userId
                    && !c.optBoolean("read")) replies++;
        }
        JSONArray likeRows = b.store.table("likes");
        for (int i = 0; i < likeRows.length(); i++) {
            JSONObject l = likeRows.getJSONObject(i);
            JSONObject c = l.optInt("contentType", 1) == 1 ? b.store.find("comments", "id", l.optInt("discussId")) : null;
            if (c != null && c.optInt("userId") == userId && l.optInt("userId") != userId && !l.optBoolean("read")) likes++;
        }
        int orders = 0;
        JSONArray mine = b.store.where("orderMessages", "userId", userId);
        for (int i = 0; i < mine.length(); i++) if (!mine.getJSONObject(i).optBoolean("read")) orders++;
        return new JSONObject().put("unReadDisCount", replies).put("isDiscussLike", likes).put("unReadOrderMsgCount", orders);
    }

    /** The fields of comment c as the message lists read them. */
    private static JSONObject info(Backend b, JSONObject c) throws Exception {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "discussType", "comeId", "userId", "userName", "avatarUrl", "createdTime", "pId",
                "pUserId", "pUserName", "pAvatarUrl", "pContent", "content", "likes"}) {
            d.put(k, c.get(k));
        }
        // the one my comment's parent answered, when the parent was itself a reply
        JSONObject parent = b.store.find("comments", "id", c.optInt("pId"));
        Object third = parent == null || parent.optInt("pId") == 0 ? JSONObject.NULL : parent.get("pUserName");
        return d.put("checkStatus", 1).put("thirdUserName", third).put("isDel", c.optInt("status") == 1 ? 0 : 1);
    }

    /** A list row: {discussInfo, and the item the comment c is on under its kind's name (left out if it is gone)}. */
    private static JSONObject row(Backend b, JSONObject discussInfo, JSONObject c) throws Exception {
        JSONObject row = new JSONObject().put("discussInfo", discussInfo);
        String id = c.optString("comeId");
        JSONObject item;
        switch (c.optInt("discussType")) {
            case 1:
                item = b.store.find("articles", "id", id);
                if (item != null) {
                    row.put("articleMain", new JSONObject().put("id", item.get("id")).put("title", item.get("title"))
                            .put("coverUrl", item.get("coverUrl")).put("articleClass", item.optString("className")));
                }
                break;
            case 2:
                item = b.store.find("timelines", "id", id);
                if (item != null) {
                    row.put("timeLineMain", new JSONObject().put("id", item.get("id"))
                            .put("titleContent", item.get("titleContent")).put("coverUrl", item.get("coverImgUrl"))
                            .put("tips", item.get("tips")));
                }
                break;
            case 3:
                item = b.store.find("dissers", "id", id);
                if (item != null) {
                    row.put("disserMain", new JSONObject().put("id", item.get("id")).put("title", item.get("title"))
                            .put("coverUrl", item.get("coverUrl")).put("disserClass", item.get("disserClass")));
                }
                break;
            case 4:
                item = b.store.find("videos", "id", id);
                if (item != null) {
                    row.put("videoMain", new JSONObject().put("id", item.get("id")).put("title", item.get("title"))
                            .put("coverUrl", item.get("coverImgUrl")).put("description", item.get("description")));
                }
                break;
            case 5:
                item = b.store.find("products", "id", id);
                if (item != null) {
                    row.put("productMain", new JSONObject().put("id", item.get("id")).put("brandName", item.get("brandName"))
                            .put("imgUrl", item.get("imgUrl")).put("movieName", item.get("movieName"))
                            .put("prodName", item.get("prodName")).put("priceValue", item.get("priceValue")));
                }
                break;
            default:
                break;
        }
        return row;
    }

    /** The page r asks for (size a page) of rows, newest first. */
    private static JSONArray newest(List<JSONObject> rows, Backend.Request r, int size) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.optJSONObject("discussInfo").optLong("createdTime")).reversed());
        return Backend.page(new JSONArray(rows), r.intParam("page", 1), size);
    }

    /** A user's name and avatar: the users row, else as their latest comment shows them. */
    private static JSONObject person(Backend b, int userId) throws Exception {
        JSONObject user = b.store.find("users", "userId", userId);
        if (user != null) return user;
        JSONObject p = new JSONObject().put("name", "").put("avatar", "");
        long at = -1;
        JSONArray all = b.store.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optInt("userId") == userId && c.optLong("createdTime") > at) {
                at = c.optLong("createdTime");
                p.put("name", c.get("userName")).put("avatar", c.get("avatarUrl"));
            }
        }
        return p;
    }
}
