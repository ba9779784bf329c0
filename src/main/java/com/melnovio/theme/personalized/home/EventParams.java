package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * A JSON object built key by key, kept in insertion order; toString gives its JSON text. Values
 * are strings, numbers, booleans, JsonArray or nested EventParams.
 */
public final class EventParams {
    public final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    /** Sets the value under the key; a null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    /** The value under the key, or null when the key is absent. */
    public JsonValue get(String key) {
        return map.containsKey(key) ? new JsonValue(map.get(key)) : null;
    }

    /** The nested object under the key, or null when the key holds none. */
    public EventParams getObject(String key) {
        Object value = map.get(key);
        return value instanceof EventParams ? (EventParams) value : null;
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(entry.getKey())).append(':').append(toJson(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof EventParams
                || value instanceof JsonArray) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }
}
