package com.mivivik.cordova.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends every request to the server named by the Java system property "api.base" (e.g.
 * http://127.0.0.1:8089) when it is set: scheme, host and port are replaced, path and query are
 * kept (runs of slashes, as in "host//shop/...", become one, as the web server merges them). Unset, requests go to the URL the code gives. Used by HttpClient's client and
 * by OkGo's (App adds it there).
 */
public class ApiBaseInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty("api.base");
        if (base != null && base.length() > 0) {
            HttpUrl baseUrl = HttpUrl.get(base);
            HttpUrl url = request.url().newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .encodedPath(request.url().encodedPath().replaceAll("/{2,}", "/"))
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
