package com.mivivik.cordova.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The backend stand-in's in-memory store: named tables of JSON objects, seeded from data files. */
public class Store {

    private final Map<String, JSONArray> tables = new HashMap<>();
    /** Values kept for tests and testers to read (e.g. the last SMS code per phone number). */
    public final Map<String, String> notes = new HashMap<>();

    /** Adds the tables of a data file beside this class; "${base}" in it becomes the backend's URL. */
    public void load(String file, String base) throws Exception {
        InputStream in = Store.class.getResourceAsStream(file);
        JSONObject data = new JSONObject(new String(Backend.readAll(in), "UTF-8").replace("${base}", base));
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String name = it.next();
            tables.put(name, data.getJSONArray(name));
        }
    }

    public JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row of table whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field))) return row;
        }
        return null;
    }

    /** The rows of table whose field equals value (compared as text). */
    public JSONArray where(String table, String field, Object value) {
        JSONArray out = new JSONArray();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field))) out.put(row);
        }
        return out;
    }

    /** Appends row with the next free "id" and returns it. */
    public JSONObject insert(String table, JSONObject row) throws Exception {
        JSONArray t = table(table);
        int max = 0;
        for (int i = 0; i < t.length(); i++) max = Math.max(max, t.getJSONObject(i).optInt("id"));
        row.put("id", max + 1);
        t.put(row);
        return row;
    }

    /** Removes the rows of table whose field equals value; returns how many. */
    public int delete(String table, String field, Object value) {
        JSONArray t = table(table);
        int n = 0;
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field))) {
                t.remove(i);
                n++;
            }
        }
        return n;
    }
}
