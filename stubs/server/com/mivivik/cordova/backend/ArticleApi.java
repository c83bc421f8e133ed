package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's articles: an article's detail (its parts, its like/dislike topic and whether the caller
 * has it in favourites) and the article list of a class.
 */
class ArticleApi {

    static void register(final Backend b) throws Exception {
        b.store.load("article.json", b.url());
        b.on("GET", "/article/v3/getArticleDetail", r -> {
            JSONObject a = b.store.find("articles", "id", r.param("articleId", ""));
            if (a == null) return Backend.fail(404, "没有这篇文章");
            JSONObject msg = new JSONObject()
                    .put("id", a.getInt("id"))
                    .put("title", a.getString("title"))
                    .put("preface", a.getString("preface"))
                    .put("topImg", a.getJSONObject("topImg"))
                    .put("info", new JSONObject().put("amount", a.getInt("amount")).put("class", a.getString("className"))
                            .put("author", a.getString("author")).put("date", a.getString("date")))
                    .put("keyword", a.getJSONArray("keyword"))
                    .put("content", a.getJSONArray("content"));
            JSONObject topic = b.store.find("topics", "contentId", a.getInt("id"));
            if (topic != null) {
                JSONObject t = new JSONObject(topic.toString());
                t.put("like", CommentApi.topicVote(b, r, topic.getInt("id")));
                msg.put("articleTopic", t);
            }
            return Backend.ok(msg).put("collectStatus", CollectApi.collected(b, r, 2, a.getInt("id")));
        });
        // The articles of one class (type = the class's name), newest first, 10 a page.
        b.on("GET", "/article/v2/articleList", r -> {
            JSONArray all = b.store.table("articles");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.getString("className").equals(r.param("type", ""))) found.add(a);
            }
            found.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("createdTime")).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject a : found) {
                JSONArray kw = a.getJSONArray("keyword");
                StringBuilder words = new StringBuilder();
                for (int k = 0; k < kw.length(); k++) words.append(k > 0 ? "," : "").append(kw.getString(k));
                rows.put(new JSONObject()
                        .put("id", a.getInt("id")).put("coverUrl", a.getString("coverUrl")).put("title", a.getString("title"))
                        .put("preface", a.getString("preface")).put("articleClass", a.getString("className"))
                        .put("createdTime", a.getLong("createdTime")).put("status", a.getString("status"))
                        .put("amount", a.getInt("amount")).put("author", a.getString("author"))
                        .put("keyword", words.toString()));
            }
            return Backend.ok(new JSONObject().put("total", rows.length())
                    .put("rows", Backend.page(rows, r.intParam("page", 1), 10)));
        });
    }
}
