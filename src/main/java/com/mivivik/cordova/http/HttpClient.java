package com.mivivik.cordova.http;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous requests over one OkHttp client. The callback runs on OkHttp's thread, so callers
 * post view changes through CommonUtils.runOnUIThread.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ApiBaseInterceptor())
            .build();

    public static void requestGetAsyncNoHeader(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * GETs with the user's token in the Access-Token header, not in the URL.
     */
    public static void requestGetAsync(String url, String token, Callback callback) {
        Request request = new Request.Builder().url(url).header("Access-Token", token).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * POSTs the params as a form body.
     */
    public static void requestPostAsyncNoHeader(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder().url(url).post(formBody(params)).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends a DELETE with the params as a form body.
     */
    public static void requestDeleteAsync(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder().url(url).delete(formBody(params)).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends a DELETE with the params as a form body and the user's token in the Access-Token header.
     */
    public static void requestDeleteAsync(String url, String token, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder().url(url).header("Access-Token", token).delete(formBody(params)).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * POSTs a multipart form: the file in the part "file" and each param as a form field.
     */
    public static void PostAsyncupLoadFile(String url, File file, Map<String, Object> params, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }

    private static FormBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }
}
