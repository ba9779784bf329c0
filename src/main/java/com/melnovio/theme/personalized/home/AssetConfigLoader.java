package com.melnovio.theme.personalized.home;

import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads a config file (an asset or a file) into nested maps and lists. The shipped config files
 * are written in JSON, the part of YAML this loader reads. A missing or unreadable file gives an
 * empty map, so readers fall back to their defaults.
 */
public final class AssetConfigLoader {

    private AssetConfigLoader() {
    }

    public static Map<String, Object> load(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            return parse(in);
        } catch (Exception e) {
            Logger.debug("AssetConfigLoader", "no config " + name + ": " + e);
            return new HashMap<>();
        }
    }

    public static Map<String, Object> load(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return parse(in);
        } catch (Exception e) {
            Logger.debug("AssetConfigLoader", "no config " + file + ": " + e);
            return new HashMap<>();
        }
    }

    static Map<String, Object> parse(InputStream in) throws IOException, org.json.JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return toMap(new JSONObject(out.toString("UTF-8")));
    }

    static Map<String, Object> toMap(JSONObject json) throws org.json.JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws org.json.JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
