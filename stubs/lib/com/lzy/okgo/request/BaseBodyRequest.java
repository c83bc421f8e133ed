package com.lzy.okgo.request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 2.x's BaseBodyRequest (not served): params(...) go into the body, as a form,
 * or as a multipart form when files were added; addUrlParams(...) go into the query string.
 */
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    protected final Map<String, List<String>> bodyParamsMap = new LinkedHashMap<>();
    protected final Map<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<String> values = bodyParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            bodyParamsMap.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    /**
     * Adds one body value under the key for each integer, in order.
     */
    @SuppressWarnings("unchecked")
    public R addIntegersParams(String key, List<Integer> values) {
        for (Integer value : values) {
            params(key, String.valueOf(value), false);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        List<File> list = fileParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParamsMap.put(key, list);
        }
        list.addAll(files);
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : bodyParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value == null ? "" : value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : bodyParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value == null ? "" : value);
            }
        }
        for (Map.Entry<String, List<File>> entry : fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                // In this stub every file part goes out as application/octet-stream, whereas OkGo
                // 2.x guesses each part's content type from the file name.
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart.build();
    }
}
