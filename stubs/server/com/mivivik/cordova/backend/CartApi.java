package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's shopping cart ("cart": id, userId, productDetailId (a spec of product.json), buyCount,
 * createdTime, buyNow): each user's lines by shop, with the lines whose spec is out of stock or off sale apart as
 * invalid; the count of pieces; add (a spec already in the cart adds up), change a line's spec and count, delete.
 * Buy now keeps its line apart (buyNow true: in no list or count) so the order can name it by its cart id.
 */
class CartApi {

    static final String CART = "cart";

    static void register(final Backend b) throws Exception {
        b.on("GET", "/shop/cart/v1/getBuyCartCount", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONArray mine = lines(b, u);
            int n = 0;
            for (int i = 0; i < mine.length(); i++) n += mine.getJSONObject(i).getInt("buyCount");
            return Backend.ok(n);
        });

        Backend.Handler cart = r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject shops = new JSONObject();
            JSONArray invalid = new JSONArray();
            JSONArray mine = lines(b, u);
            for (int i = mine.length() - 1; i >= 0; i--) {
                JSONObject line = line(b, mine.getJSONObject(i));
                if (ProductApi.available(b, line.get("productDetailId")) == 0) {
                    invalid.put(line);
                } else {
                    if (!shops.has(line.getString("sourceName"))) shops.put(line.getString("sourceName"), new JSONArray());
                    shops.getJSONArray(line.getString("sourceName")).put(line);
                }
            }
            return Backend.ok(new JSONObject().put("productList", shops).put("invalidProductList", invalid));
        };
        b.on("GET", "/shop/cart/v2/getShopCart", cart);
        // The older cart screen (ShopCarActivity) asks v1 and reads nothing of the answer.
        b.on("GET", "/shop/cart/v1/getShopCart", cart);

        b.on("POST", "/shop/cart/v1/addProductToCart", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            String spec = r.param("productDetailId", "");
            int count = r.intParam("buyCount", 1);
            JSONObject row = null;
            JSONArray mine = lines(b, u);
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getJSONObject(i).optString("productDetailId").equals(spec)) row = mine.getJSONObject(i);
            }
            int total = count + (row == null ? 0 : row.getInt("buyCount"));
            if (ProductApi.available(b, spec) < total) return Backend.ok("当前商品库存不足");
            if (row == null) {
                b.store.insert(CART, new JSONObject().put("userId", u.get("userId")).put("productDetailId", Integer.parseInt(spec))
                        .put("buyCount", count).put("createdTime", System.currentTimeMillis()).put("buyNow", false));
            } else {
                row.put("buyCount", total);
            }
            return Backend.ok("请求成功");
        });

        b.on("POST", "/shop/cart/v2/buyNow", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            String spec = r.param("productDetailId", "");
            int count = r.intParam("buyCount", 1);
            if (ProductApi.available(b, spec) < count) return Backend.ok(null);
            JSONObject row = b.store.insert(CART, new JSONObject().put("userId", u.get("userId"))
                    .put("productDetailId", Integer.parseInt(spec)).put("buyCount", count)
                    .put("createdTime", System.currentTimeMillis()).put("buyNow", true));
            return Backend.ok(line(b, row));
        });

        b.on("POST", "/shop/cart/v1/editCartProduct", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject row = mine(b, u, r.param("cartId", ""));
            if (row == null) return Backend.fail(404, "购物车里没有这件商品");
            String spec = r.param("productDetailId", "");
            int count = r.intParam("buyCount", 1);
            if (ProductApi.available(b, spec) < count) return Backend.ok("当前商品库存不足");
            row.put("productDetailId", Integer.parseInt(spec)).put("buyCount", count);
            return Backend.ok("请求成功");
        });

        // productIdArr: the cart ids to delete, comma-separated; answers the number of pieces taken out.
        b.on("DELETE", "/shop/cart/v1/delProductByCartId", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            int pieces = 0;
            for (String id : r.param("productIdArr", "").split(",")) {
                JSONObject row = mine(b, u, id.trim());
                if (row == null) continue;
                pieces += row.getInt("buyCount");
                b.store.delete(CART, "id", row.get("id"));
            }
            return Backend.ok(String.valueOf(pieces));
        });
    }

    private static JSONObject signIn() throws Exception {
        return Backend.fail(401, "请先登录");
    }

    /** The user's cart lines (not the buy-now ones). */
    private static JSONArray lines(Backend b, JSONObject user) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = b.store.where(CART, "userId", user.get("userId"));
        for (int i = 0; i < all.length(); i++) {
            if (!all.getJSONObject(i).optBoolean("buyNow")) out.put(all.getJSONObject(i));
        }
        return out;
    }

    /** The user's cart line with that id, or null. */
    private static JSONObject mine(Backend b, JSONObject user, String id) throws Exception {
        JSONObject row = b.store.find(CART, "id", id);
        return row != null && row.optString("userId").equals(user.optString("userId")) ? row : null;
    }

    /** A cart line as the cart and the order read it: the product, its spec ("红格/常规"), shop, price and stock. */
    static JSONObject line(Backend b, JSONObject row) throws Exception {
        JSONObject spec = b.store.find(ProductApi.SPECS, "id", row.get("productDetailId"));
        JSONObject p = b.store.find(ProductApi.DETAILS, "id", spec.get("productId"));
        JSONObject source = b.store.find(ProductApi.SOURCES, "id", p.get("sourceId"));
        StringBuilder model = new StringBuilder(spec.getString("attributeOne"));
        for (String k : new String[]{"attributeTwo", "attributeThree"}) {
            if (!spec.optString(k).isEmpty()) model.append("/").append(spec.getString(k));
        }
        int count = row.getInt("buyCount");
        return new JSONObject().put("id", String.valueOf(row.get("id"))).put("userId", String.valueOf(row.get("userId")))
                .put("productId", p.get("id")).put("productDetailId", String.valueOf(spec.get("id")))
                .put("brandName", b.store.find(ProductApi.BRANDS, "id", p.get("brandId")).get("brand_name"))
                .put("productName", p.get("prod_name")).put("productModel", model.toString())
                .put("productImgUrl", p.getJSONArray("imgurl").get(0))
                .put("sourceName", source.get("name")).put("sourceIconUrl", source.get("logo_url"))
                .put("postage", source.get("postage")).put("createdTime", row.getLong("createdTime"))
                .put("buyCount", count).put("stock", spec.getInt("stock")).put("price", spec.getString("price"))
                .put("priceLabel", p.optString("priceLabel")).put("totalPrice", String.valueOf(count * Integer.parseInt(spec.getString("price"))))
                .put("isAddonitem", 1).put("promoIds", ProductApi.promoIds(p));
    }
}
