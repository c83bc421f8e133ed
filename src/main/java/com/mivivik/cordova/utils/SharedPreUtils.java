/*
 * Key-value storage over one private preferences file, plus a search history kept as a JSON array
 * string under one key. put picks the typed setter from the value's runtime class, and get picks
 * the typed getter from the default's class. A key must therefore be read with a default of the
 * type it was written with. The history methods read the whole list, change it and write it all
 * back.
 */
package com.mivivik.cordova.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivivik.cordova.App;
import com.mivivik.cordova.http.MyLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One preferences file for the whole app. get/put pick the stored type from the default or the
 * value (String, Integer, Boolean, Long, Float); the forms without a Context use the App's.
 */
public class SharedPreUtils {
    private static final String FILE_NAME = "config";
    private static final String HISTORY_KEY = "hotList";

    private static SharedPreferences sp(Context context) {
        // Every call names the same file, and the framework returns one shared instance per name.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        put(App.getAppContext(), key, value);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a String or a Double, is stored through toString; a null
            // value acts as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        return get(App.getAppContext(), key, defaultValue);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // Reading a key with a default of another type throws ClassCastException: after
        // put("userId", 1), get("userId", "0") fails.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reaches here; any other default type fails on the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        remove(App.getAppContext(), key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void setArraySharedPreference(Context context, String key, String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        // Stored as JSON text such as ["a","b"], which readList parses back.
        put(context, key, array.toString());
    }

    /**
     * Puts the search term first in the history, dropping an earlier copy of it.
     */
    public static void InsertHistory(String text) {
        List<String> list = gethistoryList();
        // remove drops the first equal entry, so [b, a, c] with "a" inserted becomes [a, b, c];
        // the list has no size limit.
        list.remove(text);
        list.add(0, text);
        setArraySharedPreference(App.getAppContext(), HISTORY_KEY, list.toArray(new String[list.size()]));
    }

    /**
     * The search history, newest first.
     */
    public static List<String> gethistoryList() {
        // Each call returns a new list, and changes to it are only saved when written back.
        return readList(App.getAppContext(), HISTORY_KEY);
    }

    public static void removeHistory(String text) {
        List<String> list = gethistoryList();
        // Removing a term that is not there rewrites the list unchanged.
        list.remove(text);
        setArraySharedPreference(App.getAppContext(), HISTORY_KEY, list.toArray(new String[list.size()]));
    }

    private static List<String> readList(Context context, String key) {
        List<String> list = new ArrayList<>();
        // An absent key gives an empty list.
        String json = sp(context).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Bad JSON is logged, and the entries read before the error are still returned.
                MyLog.e("SharedPreUtils", key + ": " + e.getMessage());
            }
        }
        return list;
    }
}
