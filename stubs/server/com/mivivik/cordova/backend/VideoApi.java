/*
 * Registers three handlers on the Backend over the videos table loaded from video.json; the list
 * orders rows by comparing their createdTime strings before paging, while the detail and the
 * play-count update both look a row up by the videoId parameter and answer 404 when no row
 * matches.
 */
package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's videos (video.json): the video tab's list (newest first, 10 a page), a video's detail and
 * its play count, which rises with each addAmount. isLike is whether the caller has the video in favourites
 * (collectType 6, CollectApi); discussCount counts its live comments (discussType 4, CommentApi's comments).
 */
class VideoApi {

    static void register(final Backend b) throws Exception {
        b.store.load("video.json", b.url());
        b.on("GET", "/video/v1/getVideoList", r -> {
            List<JSONObject> videos = new ArrayList<>();
            JSONArray all = b.store.table("videos");
            for (int i = 0; i < all.length(); i++) videos.add(all.getJSONObject(i));
            videos.sort(Comparator.comparing((JSONObject v) -> v.optString("createdTime")).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject v : videos) {
                rows.put(video(b, r, v)
                        .put("createdTime", v.getString("createdTime"))
                        .put("amount", v.getInt("amount"))
                        .put("discussCount", comments(b, v.getInt("id")))
                        .put("authorinfo", !v.has("author") ? null : new JSONObject().put("author", v.getString("author"))
                                .put("authorIcon", v.getString("authorIcon"))));
            }
            return Backend.ok(Backend.page(rows, r.intParam("page", 1), 10));
        });
        b.on("GET", "/video/v1/getVideoDetail", r -> {
            JSONObject v = b.store.find("videos", "id", r.param("videoId", ""));
            if (v == null) return Backend.fail(404, "视频不存在");
            return Backend.ok(video(b, r, v));
        });
        b.on("POST", "/video/v1/addAmount", r -> {
            JSONObject v = b.store.find("videos", "id", r.param("videoId", ""));
            if (v == null) return Backend.fail(404, "视频不存在");
            v.put("amount", v.getInt("amount") + 1);
            return Backend.ok(true);
        });
    }

    /** The fields the list and the detail share. */
    private static JSONObject video(Backend b, Backend.Request r, JSONObject v) throws Exception {
        return new JSONObject()
                .put("id", v.getInt("id"))
                .put("title", v.getString("title"))
                .put("description", v.getString("description"))
                .put("videoUrl", v.getString("videoUrl"))
                .put("coverImgUrl", v.getString("coverImgUrl"))
                .put("isLike", CollectApi.collected(b, r, 6, v.getInt("id")))
                .put("header_advertising_picture", v.getString("header_advertising_picture"))
                .put("header_advertising_links", v.getString("header_advertising_links"));
    }

    /** The live comments on video id. */
    private static int comments(Backend b, int id) {
        int n = 0;
        JSONArray all = b.store.where("comments", "comeId", id);
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optInt("discussType") == 4 && c.optInt("status") == 1) n++;
        }
        return n;
    }
}
