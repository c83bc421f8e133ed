package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The backend stand-in's addresses and ID cards: each user's delivery addresses and ID cards (list, add, edit,
 * delete, make one the default, the default for an order) and the ID photo upload.
 */
class AddressApi {

    private static final String ADDRESSES = "addresses";
    private static final String IDCARDS = "idcards";

    static void register(final Backend b) throws Exception {
        b.store.load("address.json", b.url());

        b.on("GET", "/user/userInfo/v1/getUserAddress", r -> {
            JSONObject u = b.user(r);
            return u == null ? signIn() : Backend.ok(b.store.where(ADDRESSES, "userId", u.get("userId")));
        });
        b.on("GET", "/user/userInfo/v1/getDefaultAddress", r -> {
            JSONObject u = b.user(r);
            return u == null ? signIn() : Backend.ok(byDefault(b, ADDRESSES, u));
        });
        b.on("POST", "/user/userInfo/v1/addUserAddress", r -> save(b, r, ADDRESSES, "userAddress", false));
        b.on("POST", "/user/userInfo/v1/editUserAddress", r -> save(b, r, ADDRESSES, "userAddress", true));
        b.on("GET", "/user/userInfo/v1/setDefaultAddress", r -> makeDefault(b, r, ADDRESSES, "addressId"));
        b.on("DELETE", "/user/userInfo/v1/delUserAddress", r -> remove(b, r, ADDRESSES, "addressId"));

        b.on("POST", "/user/userInfo/v1/getUserIdCard", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            return Backend.ok(Backend.page(b.store.where(IDCARDS, "userId", u.get("userId")), r.intParam("page", 1), 20));
        });
        b.on("POST", "/user/userInfo/v1/getDefaultIdCard", r -> {
            JSONObject u = b.user(r);
            return u == null ? signIn() : Backend.ok(byDefault(b, IDCARDS, u));
        });
        b.on("POST", "/user/userInfo/v1/addUserIdCard", r -> save(b, r, IDCARDS, "userIdCard", false));
        b.on("POST", "/user/userInfo/v1/editUserIdCard", r -> save(b, r, IDCARDS, "userIdCard", true));
        b.on("POST", "/user/userInfo/v1/setDefaultIdCard", r -> makeDefault(b, r, IDCARDS, "id"));
        b.on("POST", "/user/userInfo/v1/delUserIdCard", r -> remove(b, r, IDCARDS, "id"));

        // An ID photo: the file part's name is kept, and the answer is the URL the picture is read from.
        b.on("POST", "/upload/v2/uploadImg", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            String file = r.param("file");
            if (file == null || file.isEmpty()) return Backend.fail(400, "请选择图片");
            String url = b.url() + "/img/" + file;
            b.store.insert("uploads", new JSONObject().put("userId", u.get("userId")).put("file", file).put("url", url));
            return Backend.ok(url);
        });
    }

    private static JSONObject signIn() throws Exception {
        return Backend.fail(401, "请先登录");
    }

    /** The user's default row of table, or null. */
    private static JSONObject byDefault(Backend b, String table, JSONObject user) throws Exception {
        JSONArray mine = b.store.where(table, "userId", user.get("userId"));
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).optBoolean("isDefault")) return mine.getJSONObject(i);
        }
        return null;
    }

    /** The row of table with the given id that belongs to the user, or null. */
    private static JSONObject mine(Backend b, String table, JSONObject user, Object id) throws Exception {
        JSONObject row = id == null ? null : b.store.find(table, "id", id);
        return row != null && row.optString("userId").equals(user.optString("userId")) ? row : null;
    }

    /** Makes row the user's only default of table. */
    private static void soleDefault(Backend b, String table, JSONObject user, JSONObject row) throws Exception {
        JSONArray all = b.store.where(table, "userId", user.get("userId"));
        for (int i = 0; i < all.length(); i++) {
            all.getJSONObject(i).put("isDefault", all.getJSONObject(i) == row);
        }
    }

    /** Adds (or, with edit, updates by its "id") the row posted as JSON in field. */
    private static JSONObject save(Backend b, Backend.Request r, String table, String field, boolean edit) throws Exception {
        JSONObject u = b.user(r);
        if (u == null) return signIn();
        JSONObject posted = new JSONObject(r.param(field, "{}"));
        JSONObject row;
        if (edit) {
            row = mine(b, table, u, posted.opt("id"));
            if (row == null) return Backend.fail(404, "记录不存在");
        } else {
            row = b.store.insert(table, new JSONObject().put("userId", u.get("userId")));
        }
        for (Iterator<String> it = posted.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("id") && !key.equals("userId")) row.put(key, posted.get(key));
        }
        if (row.optBoolean("isDefault")) soleDefault(b, table, u, row);
        return Backend.ok(String.valueOf(row.get("id")));
    }

    private static JSONObject makeDefault(Backend b, Backend.Request r, String table, String idParam) throws Exception {
        JSONObject u = b.user(r);
        if (u == null) return signIn();
        JSONObject row = mine(b, table, u, r.param(idParam));
        if (row == null) return Backend.fail(404, "记录不存在");
        soleDefault(b, table, u, row);
        return Backend.ok("设置成功");
    }

    private static JSONObject remove(Backend b, Backend.Request r, String table, String idParam) throws Exception {
        JSONObject u = b.user(r);
        if (u == null) return signIn();
        JSONObject row = mine(b, table, u, r.param(idParam));
        if (row == null) return Backend.fail(404, "记录不存在");
        b.store.delete(table, "id", row.get("id"));
        return Backend.ok("删除成功");
    }
}
