/*
 * Parses JSON into a new cls instance through a default Gson.
 */
package com.mivivik.cordova.utils;

import com.google.gson.Gson;

public class ConvertJson {

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
