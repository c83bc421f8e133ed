package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's BaseRequest (not served): collects params, headers, tag and timeout,
 * then execute(callback) calls onBefore on the calling thread, sends the request through OkGo's
 * OkHttp client, converts the response on OkHttp's thread and calls onSuccess/onError and onAfter
 * on the Android main thread.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String url;
    protected Object tag;
    protected long connTimeOut;
    protected final Map<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    protected final Map<String, String> headersMap = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headersMap.put(key, value);
        return (R) this;
    }

    /**
     * isReplace (default true) replaces an earlier value of the key; false adds another value.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /**
     * Adds each value under the key to the query string.
     */
    @SuppressWarnings("unchecked")
    public R addUrlParams(String key, List<String> values) {
        List<String> list = urlParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            urlParamsMap.put(key, list);
        }
        list.addAll(values);
        return (R) this;
    }

    /**
     * The OkHttp request for this method, with the URL, params and headers given.
     */
    protected abstract Request generateRequest(Request.Builder builder);

    /**
     * The URL with the params in its query string.
     */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> entry : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(generateRequest(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendError(callback, call, null, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                // This stub sends every non-2xx answer to onError. OkGo 2.x does that only for 404
                // and for codes of 500 and up, and hands other codes, such as 401, on to
                // convertSuccess and onSuccess.
                if (!response.isSuccessful()) {
                    response.close();
                    sendError(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    sendError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, response);
                        callback.onAfter(data, null);
                    }
                });
            }
        });
    }

    private static <T> void sendError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
