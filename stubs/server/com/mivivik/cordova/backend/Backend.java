package com.mivivik.cordova.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, which can't be had: an HTTP server on loopback (a free port) with an in-memory
 * store seeded from the data files beside it. start() points the app at it through the system property api.base.
 * Each area's endpoints live in one class (AppApi, ...) that registers its routes and reads its data file.
 */
public class Backend {

    /** Answers one request; returns the JSON to send (JSONObject, JSONArray or String). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: method, path (slashes collapsed), query and form parameters, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The caller's token: the Access-Token header, else a token/Token parameter. */
        public String token() {
            String t = headers.get("access-token");
            if (t == null || t.isEmpty() || t.equals("0")) t = param("token", param("Token", ""));
            return t;
        }
    }

    public final Store store = new Store();
    /**
     * Every request seen, as "METHOD /path?query", for tests and the start log. Tests read it while pictures may
     * still be loading, so each read sees a snapshot.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private String url;

    /** Starts a backend on a free loopback port with every area's routes, and sets api.base to it. */
    public static Backend start() throws Exception {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.url = "http://127.0.0.1:" + b.server.getAddress().getPort();
        AppApi.register(b);
        AddressApi.register(b);
        OrderApi.register(b);
        UserApi.register(b);
        ArticleApi.register(b);
        CommentApi.register(b);
        CollectApi.register(b);
        ShopApi.register(b);
        HomeApi.register(b);
        ProductApi.register(b);
        CartApi.register(b);
        TimelineApi.register(b);
        LoveApi.register(b);
        VideoApi.register(b);
        SearchApi.register(b);
        MessageApi.register(b);
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                b.serve(exchange);
            }
        });
        b.server.start();
        System.setProperty("api.base", b.url);
        return b;
    }

    public String url() {
        return url;
    }

    public void stop() {
        System.clearProperty("api.base");
        server.stop(0);
    }

    /** Registers a route; method is GET, POST, DELETE or * for any. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The signed-in user of request (the users row whose token it carries), or null. */
    public JSONObject user(Request request) {
        String token = request.token();
        return token.isEmpty() ? null : store.find("users", "token", token);
    }

    /** The app's usual answer: {"code":200,"msg":msg}. */
    public static JSONObject ok(Object msg) throws Exception {
        return new JSONObject().put("code", 200).put("msg", msg == null ? JSONObject.NULL : msg);
    }

    /** An error answer: {"code":code,"msg":message}. */
    public static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("msg", message);
    }

    /** Items of list from index (page-1)*size, at most size of them (pages count from 1). */
    public static JSONArray page(JSONArray list, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < list.length() && out.length() < size; i++) {
            out.put(list.opt(i));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Request r = new Request(ex.getRequestMethod(), URLDecoder.decode(path, "UTF-8"));
        parse(ex.getRequestURI().getRawQuery(), r.params);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(r.body, "UTF-8"), r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, r.body, r.params);
        }
        String query = ex.getRequestURI().getRawQuery();
        synchronized (log) {
            log.add(r.method + " " + r.path + (query == null ? "" : "?" + query));
        }
        int status = 200;
        byte[] out;
        try {
            Object answer;
            if (r.path.startsWith("/img/") || r.path.matches(".*\\.(png|jpe?g|gif)")) {
                answer = null;
                out = Images.png(r.path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                Handler h = routes.get(r.method + " " + r.path);
                if (h == null) h = routes.get("* " + r.path);
                if (h == null) {
                    status = 404;
                    answer = fail(404, "no such endpoint");
                } else {
                    synchronized (store) {
                        answer = h.handle(r);
                    }
                }
                out = String.valueOf(answer).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes("UTF-8");
        }
        System.out.println("backend: " + r.method + " " + r.path + (query == null ? "" : "?" + query) + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A name given more than once in the same query or form (a list, e.g. prodIds=1&prodIds=7) keeps its values joined by commas. */
    static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        List<String> seen = new ArrayList<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, seen.contains(k) ? into.get(k) + "," + v : v);
            seen.add(k);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
