package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's comments, for every kind of item alike (discussType 1 article, 2 timeline, 3 love post,
 * 4 video, 5 product; comeId the item's id): lists (best comments first, then the newest), a comment with its
 * replies, writing, liking, deleting one's own and reporting. addLike/cancelLike also take the gold-coin (type 1)
 * and tomato (type 0) votes on an article's topic (contentType 4).
 */
class CommentApi {

    static void register(final Backend b) throws Exception {
        b.store.load("comment.json", b.url());
        b.on("GET", "/discuss/v2/getDiscuss", r -> {
            List<JSONObject> list = thread(b, r.param("discussType", ""), r.param("comeId", ""));
            JSONArray items = new JSONArray();
            for (JSONObject c : list) items.put(item(b, r, c));
            return Backend.ok(new JSONObject()
                    .put("discussBestCount", best(list))
                    .put("discussCount", count(b, r.param("discussType", ""), r.param("comeId", "")))
                    .put("discuss", Backend.page(items, r.intParam("page", 1), 10)));
        });
        b.on("GET", "/discuss/v1/getDiscuss", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject c : thread(b, r.param("discussType", ""), r.param("comeId", ""))) items.put(item(b, r, c));
            return Backend.ok(items).put("discussCount", count(b, r.param("discussType", ""), r.param("comeId", "")));
        });
        b.on("GET", "/discuss/v1/getDiscussDetail", r -> {
            JSONObject host = b.store.find("comments", "id", r.param("discussId", ""));
            if (host == null || host.optInt("status") != 1) return Backend.fail(404, "评论已删除");
            List<JSONObject> replies = replies(b, host.getInt("id"));
            replies.sort(Comparator.comparing((JSONObject c) -> !c.optBoolean("best"))
                    .thenComparingLong(c -> c.optLong("createdTime")));
            JSONArray items = new JSONArray();
            for (JSONObject c : replies) items.put(item(b, r, c));
            return Backend.ok(item(b, r, host)
                    .put("bestReplyDiscussCount", best(replies))
                    .put("replyDiscuss", Backend.page(items, r.intParam("page", 1), 10)));
        });
        // discuss: the comment as JSON {discussType, comeId, userId, content[, pId, pUserId, hostId]}.
        b.on("GET", "/discuss/v1/addDiscuss", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            JSONObject d = new JSONObject(r.param("discuss", "{}"));
            JSONObject row = new JSONObject()
                    .put("discussType", d.getInt("discussType")).put("comeId", d.getString("comeId"))
                    .put("userId", user.getInt("userId")).put("userName", user.getString("name"))
                    .put("avatarUrl", user.getString("avatar")).put("createdTime", System.currentTimeMillis())
                    .put("pId", d.optInt("pId")).put("pUserId", d.optInt("pUserId")).put("hostId", d.optInt("hostId"))
                    .put("pUserName", JSONObject.NULL).put("pAvatarUrl", JSONObject.NULL).put("pContent", JSONObject.NULL)
                    .put("content", d.getString("content")).put("likes", 0).put("best", false).put("status", 1);
            JSONObject parent = b.store.find("comments", "id", d.optInt("pId"));
            if (parent != null) {
                row.put("pUserName", parent.get("userName")).put("pAvatarUrl", parent.get("avatarUrl"))
                        .put("pContent", parent.get("content"));
            }
            b.store.insert("comments", row);
            return Backend.ok(true);
        });
        b.on("GET", "/discuss/v1/addLike", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            int contentType = r.intParam("contentType", 1);
            int type = r.intParam("type", 1);
            JSONObject target = target(b, contentType, r.param("discussId", ""));
            if (target == null) return Backend.ok(false);
            JSONObject mine = like(b, user.getInt("userId"), contentType, target.getInt("id"));
            if (mine != null && mine.optInt("type", 1) == type) return Backend.ok(false);
            if (mine != null) {
                tally(target, mine.optInt("type", 1), -1);
                mine.put("type", type);
            } else {
                b.store.table("likes").put(new JSONObject().put("userId", user.getInt("userId"))
                        .put("contentType", contentType).put("discussId", target.getInt("id")).put("type", type));
            }
            tally(target, type, 1);
            return Backend.ok(true);
        });
        b.on("DELETE", "/discuss/v1/cancelLike", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            int contentType = r.intParam("contentType", 1);
            int type = r.intParam("type", 1);
            JSONObject target = target(b, contentType, r.param("discussId", ""));
            JSONObject mine = target == null ? null : like(b, user.getInt("userId"), contentType, target.getInt("id"));
            if (mine == null || mine.optInt("type", 1) != type) return Backend.ok(false);
            JSONArray likes = b.store.table("likes");
            for (int i = 0; i < likes.length(); i++) {
                if (likes.get(i) == mine) likes.remove(i);
            }
            tally(target, type, -1);
            return Backend.ok(true);
        });
        b.on("POST", "/discuss/v1/delDiscussStatus", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            JSONObject c = b.store.find("comments", "id", r.param("discussId", ""));
            if (c == null || c.getInt("userId") != user.getInt("userId")) return Backend.ok(false);
            c.put("status", 0);
            return Backend.ok(true);
        });
        b.on("DELETE", "/discuss/v1/reportDiscuss", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(0, "登录超时");
            JSONObject c = b.store.find("comments", "id", r.param("discussId", ""));
            if (c == null) return Backend.ok(false);
            b.store.insert("reports", new JSONObject().put("discussId", c.getInt("id"))
                    .put("userId", user.getInt("userId")).put("createdTime", System.currentTimeMillis()));
            return Backend.ok(true);
        });
    }

    /** The signed-in caller's vote on an article topic: 1 gold coin, 0 tomato, -1 none. */
    static int topicVote(Backend b, Backend.Request r, int topicId) {
        JSONObject user = b.user(r);
        JSONObject mine = user == null ? null : like(b, user.optInt("userId"), 4, topicId);
        return mine == null ? -1 : mine.optInt("type", 1);
    }

    /** The live comments (not replies) on an item: the best ones first, then the newest. */
    private static List<JSONObject> thread(Backend b, String discussType, String comeId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.store.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optInt("status") == 1 && c.optInt("hostId") == 0 && c.optString("discussType").equals(discussType)
                    && c.optString("comeId").equals(comeId)) out.add(c);
        }
        out.sort(Comparator.comparing((JSONObject c) -> !c.optBoolean("best"))
                .thenComparing(Comparator.comparingLong((JSONObject c) -> c.optLong("createdTime")).reversed()));
        return out;
    }

    /** The live replies under the comment hostId. */
    private static List<JSONObject> replies(Backend b, int hostId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.store.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optInt("status") == 1 && c.optInt("hostId") == hostId) out.add(c);
        }
        return out;
    }

    /** All live comments on an item, replies included. */
    private static int count(Backend b, String discussType, String comeId) {
        int n = 0;
        JSONArray all = b.store.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optInt("status") == 1 && c.optString("discussType").equals(discussType)
                    && c.optString("comeId").equals(comeId)) n++;
        }
        return n;
    }

    private static int best(List<JSONObject> list) {
        int n = 0;
        for (JSONObject c : list) if (c.optBoolean("best")) n++;
        return n;
    }

    /** A list item: {like (the caller liked it), replyCount, discuss: the comment}. */
    private static JSONObject item(Backend b, Backend.Request r, JSONObject c) throws Exception {
        JSONObject user = b.user(r);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "discussType", "comeId", "userId", "userName", "avatarUrl", "createdTime", "pId",
                "pUserId", "pUserName", "pAvatarUrl", "pContent", "content", "likes"}) {
            d.put(k, c.get(k));
        }
        return new JSONObject()
                .put("like", user != null && like(b, user.getInt("userId"), 1, c.getInt("id")) != null)
                .put("replyCount", replies(b, c.getInt("id")).size())
                .put("discuss", d);
    }

    /** What a like is on: a comment (contentType 1) or an article topic (contentType 4). */
    private static JSONObject target(Backend b, int contentType, String id) {
        return b.store.find(contentType == 4 ? "topics" : "comments", "id", id);
    }

    private static JSONObject like(Backend b, int userId, int contentType, int id) {
        JSONArray likes = b.store.table("likes");
        for (int i = 0; i < likes.length(); i++) {
            JSONObject l = likes.optJSONObject(i);
            if (l.optInt("userId") == userId && l.optInt("contentType", 1) == contentType && l.optInt("discussId") == id) {
                return l;
            }
        }
        return null;
    }

    /** Adds delta to the count a vote of type changes: a topic's likes (1) or dislikes (0), a comment's likes. */
    private static void tally(JSONObject target, int type, int delta) throws Exception {
        String field = target.has("dislikes") && type == 0 ? "dislikes" : "likes";
        target.put(field, target.optInt(field) + delta);
    }
}
