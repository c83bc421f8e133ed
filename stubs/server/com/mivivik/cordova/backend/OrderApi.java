package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's orders ("orders": id, userId, orderStatus, payStatus, lines, address, totals): placing an
 * order from cart lines (they leave the cart) with a coupon, the coupons for an order's products, the pay voucher
 * and the pay status, my orders by state with their counts, cancel / delete / confirm receipt, an order's detail and
 * its ID number, delivery tracking, recommendations after paying, and invoice titles.
 * orderStatus: 0 cancelled, 10 to pay, 20/21 to confirm, 30 to ship, 40 to receive, 50 done, 60/70 refund.
 * payStatus: 10 unpaid, 11 paid. Payments go through the payment stand-ins, which answer "cancelled": nothing here
 * marks an order paid; only a test may set payStatus 11 in the store.
 * It reads the cart, products, addresses and ID cards of the other areas' data ("cart", "prod*", "addresses",
 * "idcards") when a request comes.
 */
class OrderApi {

    static final String ORDERS = "orders";
    private static final int PAGE = 10;

    static void register(final Backend b) throws Exception {
        b.store.load("order.json", b.url());

        // generateOrder: {addressId, userId, buyType, note, giftNote, shopCartIds, couponId?, idCardId?}.
        b.on("POST", "/order/v3/generateOrder", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject req = new JSONObject(r.param("generateOrder", "{}"));
            JSONObject address = mine(b, "addresses", u, req.opt("addressId"));
            if (address == null) return Backend.fail(400, "请填写收货地址");
            JSONArray cartIds = req.optJSONArray("shopCartIds");
            if (cartIds == null || cartIds.length() == 0) return Backend.fail(400, "请选择商品");
            JSONArray lines = new JSONArray();
            List<String> prodIds = new ArrayList<>();
            int sum = 0;
            for (int i = 0; i < cartIds.length(); i++) {
                JSONObject row = mine(b, "cart", u, cartIds.getString(i));
                if (row == null) return Backend.fail(404, "购物车里没有这件商品");
                JSONObject l = line(b, row);
                lines.put(l);
                prodIds.add(l.getString("id"));
                sum += Integer.parseInt(l.getString("price")) * l.getInt("buyCount");
            }
            int discount = 0;
            JSONObject coupon = null;
            if (req.has("couponId")) {
                coupon = mine(b, "prodCoupons", u, req.get("couponId"));
                if (coupon == null || !valid(coupon, prodIds)) return Backend.fail(400, "优惠券不可用");
                discount = Integer.parseInt(coupon.getString("couponPrice"));
            }
            JSONObject card = mine(b, "idcards", u, req.opt("idCardId"));
            JSONObject from = card != null ? card : address;
            JSONObject o = b.store.insert(ORDERS, new JSONObject().put("userId", u.get("userId")).put("orderStatus", 10)
                    .put("payStatus", 10).put("buyType", req.optInt("buyType", 1)).put("createdTime", System.currentTimeMillis())
                    .put("note", req.optString("note")).put("giftNote", req.optString("giftNote"))
                    .put("addressId", address.get("id")).put("idCardId", card == null ? 0 : card.get("id"))
                    .put("couponId", coupon == null ? 0 : coupon.get("id")).put("discount", discount).put("expressId", "")
                    .put("lines", lines).put("productPrice", String.valueOf(sum))
                    .put("totalPrice", String.valueOf(sum - discount)).put("postage", "0")
                    .put("address", new JSONObject().put("cnee", address.get("cnee")).put("phoneNum", address.get("phoneNum"))
                            .put("addressInfo", address.get("address")).put("idCardNo", from.optString("idCardNo"))
                            .put("idCardFront", from.optString("idCardFront")).put("idCardBack", from.optString("idCardBack"))));
            for (int i = 0; i < cartIds.length(); i++) b.store.delete("cart", "id", cartIds.getString(i));
            if (coupon != null) coupon.put("used", true);
            return Backend.ok(new JSONObject().put("orderMainInfo", new JSONObject().put("id", String.valueOf(o.get("id")))
                    .put("totalPrice", o.get("totalPrice")).put("orderStatus", o.get("orderStatus"))));
        });

        // The user's coupons for the products of an order (prodIds, a list): those usable now on one of them, and
        // the others not used yet.
        b.on("POST", "/user/promo/v1/getcouponsbyprodid", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            List<String> prodIds = Arrays.asList(r.param("prodIds", "").split(","));
            JSONArray valid = new JSONArray();
            JSONArray invalid = new JSONArray();
            JSONArray mine = b.store.where("prodCoupons", "userId", u.get("userId"));
            for (int i = 0; i < mine.length(); i++) {
                JSONObject c = mine.getJSONObject(i);
                if (c.optBoolean("used")) continue;
                JSONObject shown = pick(c, "id", "couponName", "couponPrice", "couponDescribe", "startTime", "endTime");
                (valid(c, prodIds) ? valid : invalid).put(shown);
            }
            return Backend.ok(new JSONObject().put("validCoupons", valid).put("invalidCoupons", invalid));
        });

        // The pay voucher of an unpaid order (orderPayVoucher: {userId, orderId, payMethod "alipay" | "wx"}): the
        // order string Alipay signs, or the fields of WeChat's pay request.
        b.on("POST", "/aliwxpay/v1/generatePayVoucher", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject req = new JSONObject(r.param("orderPayVoucher", "{}"));
            JSONObject o = mine(b, ORDERS, u, req.opt("orderId"));
            if (o == null || o.optBoolean("deleted")) return Backend.fail(404, "订单不存在");
            if (o.getInt("orderStatus") != 10 || o.getInt("payStatus") == 11) return Backend.fail(400, "订单无需支付");
            String method = req.optString("payMethod");
            if (!method.equals("alipay") && !method.equals("wx")) return Backend.fail(400, "不支持的支付方式");
            JSONObject v = b.store.insert("payVouchers", new JSONObject().put("userId", u.get("userId"))
                    .put("orderId", o.get("id")).put("payMethod", method).put("createdTime", System.currentTimeMillis()));
            Object msg;
            if (method.equals("alipay")) {
                // This stub's Alipay order string has no sign or sign_type parameter, and it sets
                // out_trade_no, total_amount and subject as top-level parameters. The real
                // alipay.trade.app.pay order string carries those three inside a biz_content JSON
                // value and is signed with the merchant's key before the Alipay app accepts it.
                msg = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.get("id") + "&total_amount="
                        + o.get("totalPrice") + "&subject=" + o.getJSONArray("lines").getJSONObject(0).get("productName")
                        + "&voucher=" + v.get("id");
            } else {
                // In this stub, prepayid is built from the voucher id and sign is a fixed "order-"
                // text. WeChat Pay's app request takes a prepayid issued by WeChat's order API and
                // a sign computed over the other fields with the merchant's key.
                msg = new JSONObject().put("appid", "wx-stand-in").put("partnerid", "stand-in")
                        .put("prepayid", "prepay-" + v.get("id")).put("package", "Sign=WXPay")
                        .put("noncestr", "n" + v.get("id")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("sign", "order-" + o.get("id"));
            }
            return new JSONObject().put("code", 200).put("paymethod", method).put("msg", msg);
        });

        b.on("GET", "/order/v1/getpayStatus", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject o = mine(b, ORDERS, u, r.param("orderId"));
            return o == null ? Backend.fail(404, "订单不存在") : Backend.ok(o.getInt("payStatus"));
        });

        b.on("GET", "/order/v1/getOrderCount", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            return Backend.ok(list(b, u, r.param("orderStatus")).length());
        });

        // query: {"userId", "page" (from 1), "type" (an orderStatus; none for all)}; the newest first.
        b.on("GET", "/order/v2/getOrderList", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject query = new JSONObject(r.param("query", "{}"));
            JSONArray page = Backend.page(list(b, u, query.optString("type", null)), query.optInt("page", 1), PAGE);
            JSONArray out = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject o = page.getJSONObject(i);
                JSONArray lines = o.getJSONArray("lines");
                JSONObject first = lines.getJSONObject(0);
                JSONArray products = new JSONArray();
                boolean many = false;
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject l = lines.getJSONObject(j);
                    many |= !l.get("sourceName").equals(first.get("sourceName"));
                    products.put(pick(l, "brandName", "productName", "productModel", "buyCount", "price", "priceLabel",
                            "promoIds", "coverImgUrl"));
                }
                out.put(pick(o, "totalPrice", "postage", "createdTime").put("id", String.valueOf(o.get("id")))
                        .put("sourceName", first.get("sourceName")).put("sourceIcoUrl", first.get("sourceIcoUrl"))
                        .put("many", many).put("orderStatus", String.valueOf(o.get("orderStatus"))).put("productInfo", products));
            }
            return Backend.ok(out);
        });

        // type 0 cancels an order to pay (its coupon comes back), 50 confirms the receipt of one on its way,
        // -1 deletes a cancelled, done or refunded one from the lists.
        b.on("POST", "/order/v1/updateOrderStatus", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject o = mine(b, ORDERS, u, r.param("orderId"));
            if (o == null || o.optBoolean("deleted")) return Backend.fail(404, "订单不存在");
            int status = o.getInt("orderStatus");
            int type = r.intParam("type", -2);
            if (type == 0 && status == 10) {
                o.put("orderStatus", 0).put("customerReply", "您已取消订单");
                JSONObject coupon = b.store.find("prodCoupons", "id", o.get("couponId"));
                if (coupon != null) coupon.put("used", false);
            } else if (type == 50 && status == 40) {
                o.put("orderStatus", 50).put("customerReply", "您已确认收货，感谢您的购买");
            } else if (type == -1 && (status == 0 || status == 50 || status == 70)) {
                o.put("deleted", true);
            } else {
                return Backend.fail(400, "订单状态已变更");
            }
            return Backend.ok("操作成功");
        });

        b.on("GET", "/order/v2/getOrderDetail", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject o = mine(b, ORDERS, u, r.param("orderId"));
            if (o == null || o.optBoolean("deleted")) return Backend.fail(404, "订单不存在");
            JSONObject info = pick(o, "expressId", "createdTime", "productPrice", "totalPrice", "note", "giftNote", "buyType",
                    "orderStatus", "customerReply").put("id", String.valueOf(o.get("id")));
            info.putOpt("orderUserAddressVo", o.optJSONObject("address"));
            JSONArray groups = new JSONArray();
            JSONArray lines = o.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONObject group = null;
                for (int j = 0; j < groups.length(); j++) {
                    if (groups.getJSONObject(j).get("sourceName").equals(l.get("sourceName"))) group = groups.getJSONObject(j);
                }
                if (group == null) {
                    group = pick(l, "sourceName", "sourceIcoUrl").put("productList", new JSONArray());
                    groups.put(group);
                }
                group.getJSONArray("productList").put(pick(l, "id", "brandName", "productName", "productModel", "buyCount",
                        "price", "priceLabel", "promoIds", "coverImgUrl", "isRefund"));
            }
            return Backend.ok(new JSONObject().put("orderInfo", info).put("productList", groups));
        });

        // orderAddress: {orderId, idCardNo, idCardFront, idCardBack}, the ID of the order's consignee given later.
        b.on("POST", "/order/v1/editOrderAddressIdcardInfo", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject req = new JSONObject(r.param("orderAddress", "{}"));
            JSONObject o = mine(b, ORDERS, u, req.opt("orderId"));
            if (o == null || o.optJSONObject("address") == null) return Backend.fail(404, "订单不存在");
            for (String k : new String[]{"idCardNo", "idCardFront", "idCardBack"}) {
                o.getJSONObject("address").put(k, req.optString(k));
            }
            return Backend.ok("修改成功");
        });

        b.on("GET", "/order/v1/getOrderExpress", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject o = mine(b, ORDERS, u, r.param("orderId"));
            if (o == null) return Backend.fail(404, "订单不存在");
            JSONObject e = b.store.find("express", "orderId", o.get("id"));
            return Backend.ok(e == null ? null : new JSONObject().put("showapiResBody", pick(e, "mailno", "exptextname", "data")));
        });

        // After paying: products on sale not in the order, those of the order's series first.
        b.on("GET", "/search/v2/recommendProduct", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject o = mine(b, ORDERS, u, r.param("orderId"));
            if (o == null) return Backend.fail(404, "订单不存在");
            List<String> bought = new ArrayList<>();
            List<String> movies = new ArrayList<>();
            for (int i = 0; i < o.getJSONArray("lines").length(); i++) {
                JSONObject p = b.store.find("prodDetails", "id", o.getJSONArray("lines").getJSONObject(i).get("id"));
                bought.add(p.getString("id"));
                movies.add(p.getString("movie_name"));
            }
            JSONArray first = new JSONArray();
            JSONArray then = new JSONArray();
            JSONArray all = b.store.table("prodDetails");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (bought.contains(p.getString("id")) || !p.optBoolean("sale_status")) continue;
                int stock = 0;
                JSONArray specs = b.store.where("prodSpecs", "productId", p.get("id"));
                for (int j = 0; j < specs.length(); j++) stock += specs.getJSONObject(j).optInt("stock");
                JSONObject doc = new JSONObject().put("id", p.get("id"))
                        .put("brandName", b.store.find("prodBrands", "id", p.get("brandId")).get("brand_name"))
                        .put("movieName", p.get("movie_name")).put("preface", p.get("prod_name"))
                        .put("coverUrl", p.getJSONArray("imgurl").get(0)).put("priceType", p.get("price_type"))
                        .put("price", p.get("price_value")).put("stockSize", stock);
                (movies.contains(p.getString("movie_name")) ? first : then).put(doc);
            }
            for (int i = 0; i < then.length(); i++) first.put(then.get(i));
            return Backend.ok(new JSONObject().put("data", new JSONObject().put("docs", Backend.page(first, 1, 6))));
        });

        b.on("POST", "/invoice/getall", r -> {
            JSONObject u = b.user(r);
            return u == null ? signIn() : invoices(b.store.where("invoices", "userId", u.get("userId")));
        });
        // The user's default title (none or one).
        b.on("POST", "/invoice/getByUserId", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONArray rows = new JSONArray();
            JSONArray mine = b.store.where("invoices", "userId", u.get("userId"));
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getJSONObject(i).optInt("invoicedefault") == 1) rows.put(mine.getJSONObject(i));
            }
            return invoices(rows);
        });
        // data: {invoiceName, invoiceType (1 a person, 0 a company), invoicedefault (1 or 0), userId, invoiceNum?}.
        b.on("POST", "/invoice/new", r -> {
            JSONObject u = b.user(r);
            if (u == null) return signIn();
            JSONObject data = new JSONObject(r.param("data", "{}"));
            if (data.optString("invoiceName").isEmpty()) return Backend.fail(400, "请填写发票抬头");
            JSONObject row = b.store.insert("invoices", new JSONObject().put("userId", u.get("userId"))
                    .put("invoiceName", data.getString("invoiceName")).put("invoiceType", data.optInt("invoiceType"))
                    .put("invoicedefault", data.optInt("invoicedefault")));
            if (data.has("invoiceNum")) row.put("invoiceNum", data.getString("invoiceNum"));
            if (row.getInt("invoicedefault") == 1) {
                JSONArray mine = b.store.where("invoices", "userId", u.get("userId"));
                for (int i = 0; i < mine.length(); i++) {
                    if (mine.getJSONObject(i) != row) mine.getJSONObject(i).put("invoicedefault", 0);
                }
            }
            return new JSONObject().put("code", 200).put("status", "success").put("ret", String.valueOf(row.get("id")));
        });
    }

    private static JSONObject signIn() throws Exception {
        return Backend.fail(401, "请先登录");
    }

    /** The row of table with that id that belongs to the user, or null. */
    private static JSONObject mine(Backend b, String table, JSONObject user, Object id) throws Exception {
        JSONObject row = id == null ? null : b.store.find(table, "id", id);
        return row != null && row.optString("userId").equals(user.optString("userId")) ? row : null;
    }

    /** The user's orders not deleted, with that orderStatus (null: all), the newest first. */
    private static JSONArray list(Backend b, JSONObject user, String status) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray mine = b.store.where(ORDERS, "userId", user.get("userId"));
        for (int i = 0; i < mine.length(); i++) {
            JSONObject o = mine.getJSONObject(i);
            if (!o.optBoolean("deleted") && (status == null || status.equals(o.optString("orderStatus")))) found.add(o);
        }
        found.sort((x, y) -> Long.compare(y.optLong("createdTime"), x.optLong("createdTime")));
        return new JSONArray(found);
    }

    /** A line of an order as placed from a cart row: the product (its id), spec, count, price and shop. */
    private static JSONObject line(Backend b, JSONObject cartRow) throws Exception {
        JSONObject spec = b.store.find("prodSpecs", "id", cartRow.get("productDetailId"));
        JSONObject p = b.store.find("prodDetails", "id", spec.get("productId"));
        JSONObject source = b.store.find("prodSources", "id", p.get("sourceId"));
        StringBuilder model = new StringBuilder(spec.getString("attributeOne"));
        for (String k : new String[]{"attributeTwo", "attributeThree"}) {
            if (!spec.optString(k).isEmpty()) model.append("/").append(spec.getString(k));
        }
        JSONArray promoIds = new JSONArray();
        JSONArray promos = p.optJSONArray("promos");
        for (int i = 0; promos != null && i < promos.length(); i++) promoIds.put(promos.getJSONObject(i).getInt("id"));
        return new JSONObject().put("id", p.getString("id")).put("productDetailId", String.valueOf(spec.get("id")))
                .put("brandName", b.store.find("prodBrands", "id", p.get("brandId")).get("brand_name"))
                .put("productName", p.get("prod_name")).put("productModel", model.toString())
                .put("buyCount", cartRow.getInt("buyCount")).put("price", spec.getString("price"))
                .put("priceLabel", p.optString("priceLabel")).put("promoIds", promoIds)
                .put("coverImgUrl", p.getJSONArray("imgurl").get(0)).put("sourceName", source.get("name"))
                .put("sourceIcoUrl", source.get("logo_url")).put("isRefund", 0);
    }

    /** Whether coupon c can be used now on one of the products. */
    private static boolean valid(JSONObject c, List<String> prodIds) {
        long now = System.currentTimeMillis();
        if (c.optBoolean("used") || now < c.optLong("startTime") || now > c.optLong("endTime")) return false;
        JSONArray only = c.optJSONArray("prodIds");
        if (only == null || only.length() == 0) return true;
        for (int i = 0; i < only.length(); i++) {
            if (prodIds.contains(only.optString(i))) return true;
        }
        return false;
    }

    /** The invoice answer: {"code", "status", "rows": [titles]}. */
    private static JSONObject invoices(JSONArray rows) throws Exception {
        return new JSONObject().put("code", 200).put("status", "success").put("rows", rows);
    }

    /** A copy of the named fields of o (those it has). */
    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) out.putOpt(k, o.opt(k));
        return out;
    }
}
