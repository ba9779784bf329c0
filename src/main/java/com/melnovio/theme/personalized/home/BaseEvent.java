package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values carried with an event; the put methods return the event itself.
 */
public class BaseEvent<T extends BaseEvent<T>> {

    private final Map<String, Object> values = new HashMap<>();

    String getEventName() {
        return "";
    }

    @SuppressWarnings("unchecked")
    public T put(String key, Object value) {
        values.put(key, value);
        return (T) this;
    }

    public T putInt(String key, int value) { return put(key, value); }
    public T putLong(String key, long value) { return put(key, value); }
    public T putBoolean(String key, boolean value) { return put(key, value); }
    public T putString(String key, String value) { return put(key, value); }
    public T putObject(String key, Object value) { return put(key, value); }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public int getInt(String key) { return getInt(key, 0); }

    public int getInt(String key, int def) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public long getLong(String key) { return getLong(key, 0L); }

    public long getLong(String key, long def) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String key) { return getString(key, null); }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : String.valueOf(value);
    }

    /** The array stored under the key; an empty one when the key holds none. */
    public Object[] getArray(String key) {
        Object value = get(key);
        return value instanceof Object[] ? (Object[]) value : new Object[0];
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
