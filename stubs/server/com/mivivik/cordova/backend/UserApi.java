package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Random;

/**
 * The backend stand-in's user endpoints: SMS code (the stand-in for the SMS service keeps the code in
 * store.notes as "sms:<phone>" and prints it), login, register, nickname check, uploads, avatar and profile
 * changes, agreements, feedback, interest topics, push tokens and a few plain web pages (/web/<name>).
 * Users live in the "users" table (app.json); a new user gets userId max+1 and token "tok-<userId>".
 */
class UserApi {

    private static final Random RANDOM = new Random();

    static void register(final Backend b) throws Exception {
        b.store.load("user.json", b.url());

        b.on("GET", "/user/auth/v1/sendAuthSMS", r -> {
            String phone = r.param("phoneNum", "");
            if (!phone.matches("^1[3-9]\\d{9}$")) return Backend.fail(400, "手机号格式不正确");
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            b.store.notes.put("sms:" + phone, code);
            System.out.println("backend: SMS code for " + phone + ": " + code);
            return Backend.ok("发送成功");
        });
        b.on("GET", "/user/auth/v1/mobileLogin", r -> {
            String phone = r.param("phoneNum", "");
            if (!codeMatches(b, phone, r.param("code", ""))) return Backend.fail(401, "验证码有误");
            JSONObject user = b.store.find("users", "phone", phone);
            if (user == null) return Backend.fail(404, "用户不存在");
            user.put("lastLoginTime", String.valueOf(System.currentTimeMillis()));
            return signedIn(b, user, "登录成功");
        });
        b.on("POST", "/user/push/savevoiptoken", r -> {
            b.store.delete("voipTokens", "userId", r.param("userId", "0"));
            b.store.insert("voipTokens", new JSONObject().put("userId", r.intParam("userId", 0))
                    .put("voipToken", r.param("token", "")));
            return Backend.ok("");
        });
        b.on("GET", "/user/register/v1/verifyUserName", r ->
                Backend.ok(b.store.find("users", "name", r.param("userName", "")) == null));
        b.on("GET", "/user/register/v1/mobileReg", r -> {
            JSONObject reg = new JSONObject(r.param("regInfo", "{}"));
            JSONObject info = reg.optJSONObject("userInfo");
            String phone = info.optString("phone");
            if (!codeMatches(b, phone, reg.optString("code"))) return Backend.fail(401, "验证码有误");
            if (b.store.find("users", "phone", phone) != null) return Backend.fail(409, "手机号已注册");
            if (b.store.find("users", "name", info.optString("name")) != null) return Backend.fail(409, "昵称已存在");
            return signedIn(b, newUser(b, info, phone), "注册成功");
        });
        b.on("GET", "/user/register/v1/thirdPartyReg", r -> {
            JSONObject reg = new JSONObject(r.param("regInfo", "{}"));
            JSONObject info = reg.optJSONObject("userInfo");
            if (b.store.find("users", "name", info.optString("name")) != null) return Backend.fail(409, "昵称已存在");
            return signedIn(b, newUser(b, info, reg.optString("phone")), "");
        });
        b.on("POST", "/upload/v1/uploadImg", r -> Backend.ok(upload(b, r, r.param("sign", ""))));
        b.on("POST", "/user/userInfo/v1/editAvatar", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请重新登录");
            String url = upload(b, r, String.valueOf(user.optInt("userId")));
            user.put("avatar", url);
            return Backend.ok(url);
        });
        b.on("GET", "/user/userInfo/v1/updateUserInfo", r -> {
            JSONObject user = b.user(r);
            if (user == null) return Backend.ok(false);
            JSONObject edit = new JSONObject(r.param("editInfo", "{}")).optJSONObject("userInfo");
            for (Iterator<String> it = edit.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("userId")) user.put(key, edit.get(key));
            }
            return Backend.ok(userInfo(user));
        });
        b.on("GET", "/user/agreement/v1/getAgreement", r ->
                Backend.ok(b.store.find("agreements", "type", "user").optString("html")));
        b.on("GET", "/user/agreement/v1/getshopAgreement", r ->
                Backend.ok(b.store.find("agreements", "type", "shop").optString("html")));
        b.on("GET", "/user/userInfo/v1/feedBack", r -> {
            JSONObject fedds = new JSONObject(r.param("fedds", "{}"));
            b.store.insert("feedbacks", new JSONObject().put("userId", fedds.optInt("userId"))
                    .put("title", fedds.optString("title")).put("content", fedds.optString("content"))
                    .put("feedbackType", fedds.optInt("feedbackType"))
                    .put("imgUrl", fedds.has("imgUrl") ? fedds.getJSONArray("imgUrl") : new JSONArray()));
            return Backend.ok("请求成功");
        });
        b.on("GET", "/apptopic/v1/getalltopic", r -> Backend.ok(b.store.table("interestTopics")));
        b.on("POST", "/user/userCollect/v1/addTopicConcern", r -> {
            int userId = r.intParam("userId", 0);
            boolean cancel = Boolean.parseBoolean(r.param("cancel", "false"));
            JSONArray concerns = b.store.table("topicConcerns");
            for (String pair : new String(r.body, "UTF-8").split("&")) {
                if (!pair.startsWith("topicId=")) continue;
                int topicId = Integer.parseInt(URLDecoder.decode(pair.substring(8), "UTF-8"));
                for (int i = concerns.length() - 1; i >= 0; i--) {
                    JSONObject c = concerns.getJSONObject(i);
                    if (c.optInt("userId") == userId && c.optInt("topicId") == topicId) concerns.remove(i);
                }
                if (!cancel) b.store.insert("topicConcerns", new JSONObject().put("userId", userId).put("topicId", topicId));
            }
            return Backend.ok("");
        });
        JSONArray pages = b.store.table("webPages");
        for (int i = 0; i < pages.length(); i++) {
            final String html = pages.getJSONObject(i).getString("html");
            b.on("GET", "/web/" + pages.getJSONObject(i).getString("name"), r -> html);
        }
    }

    private static boolean codeMatches(Backend b, String phone, String code) {
        String sent = b.store.notes.get("sms:" + phone);
        return sent != null && sent.equals(code);
    }

    /** The user's fields as the login and register answers carry them (all but the token). */
    private static JSONObject userInfo(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        info.remove("token");
        return info;
    }

    /** The login answer: the token and the user, with the counts of what they have not read (the red dots). */
    private static JSONObject signedIn(Backend b, JSONObject user, String msg) throws Exception {
        JSONObject info = userInfo(user);
        JSONObject unread = MessageApi.unread(b, user.getInt("userId"));
        for (String key : new String[]{"unReadDisCount", "isDiscussLike", "unReadOrderMsgCount"}) info.put(key, unread.get(key));
        return new JSONObject().put("code", 200).put("msg", msg).put("token", user.getString("token"))
                .put("userInfo", info);
    }

    private static JSONObject newUser(Backend b, JSONObject info, String phone) throws Exception {
        JSONArray users = b.store.table("users");
        int userId = 0;
        for (int i = 0; i < users.length(); i++) userId = Math.max(userId, users.getJSONObject(i).optInt("userId"));
        userId++;
        String now = String.valueOf(System.currentTimeMillis());
        JSONObject user = new JSONObject().put("userId", userId).put("token", "tok-" + userId)
                .put("name", info.optString("name")).put("gender", info.optInt("gender")).put("phone", phone)
                .put("age", 0).put("avatar", info.optString("avatar")).put("birthday", "").put("email", "")
                .put("password", "").put("backImg", "").put("createdTime", now).put("lastLoginTime", now)
                .put("wechatId", info.optString("wechatId")).put("weiboId", info.optString("weiboId"))
                .put("qqId", info.optString("qqId"));
        users.put(user);
        return user;
    }

    /** Keeps the request's file part (its file name) in "uploads" and answers the picture's URL. */
    private static String upload(Backend b, Backend.Request r, String sign) throws Exception {
        JSONObject row = b.store.insert("uploads", new JSONObject().put("sign", sign).put("file", r.param("file", "")));
        String url = b.url() + "/img/upload-" + row.getInt("id") + ".png";
        row.put("url", url);
        return url;
    }
}
