package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Typed access to one preferences file: the default file (by Context) or a named one, with
 * counters and run-once / run-n-times helpers kept in the same file.
 */
public class PrefsManager {

    private static final Map<String, PrefsManager> INSTANCES = new HashMap<>();

    private final String name;

    protected PrefsManager(String name) {
        this.name = name;
    }

    public static synchronized PrefsManager getInstance(String name) {
        if (TextUtils.isEmpty(name)) {
            name = AppContext.DEFAULT;
        }
        PrefsManager prefs = INSTANCES.get(name);
        if (prefs == null) {
            prefs = new PrefsManager(name);
            INSTANCES.put(name, prefs);
        }
        return prefs;
    }

    public static PrefsManager getInstance(Context context) {
        return getInstance(AppContext.DEFAULT);
    }

    public static PrefsManager getInstance() {
        return getInstance(AppContext.DEFAULT);
    }

    public static PrefsManager getInstance(Context context, String name) {
        return getInstance(name);
    }

    public static PrefsManager get(String name) { return getInstance(name); }
    public static PrefsManager get(Context context) { return getInstance(context); }
    public static PrefsManager get() { return getInstance(); }
    public static PrefsManager getPrefs(String name) { return getInstance(name); }
    public static PrefsManager getPrefs(Context context) { return getInstance(context); }
    public static PrefsManager getPrefs() { return getInstance(); }
    public static PrefsManager getStore(String name) { return getInstance(name); }
    public static PrefsManager getStore(Context context) { return getInstance(context); }
    public static PrefsManager forContext(String name) { return getInstance(name); }
    public static PrefsManager forContext(Context context) { return getInstance(context); }
    public static PrefsManager forName(String name) { return getInstance(name); }
    public static PrefsManager of(String name) { return getInstance(name); }
    public static PrefsManager of(Context context) { return getInstance(context); }
    public static PrefsManager create(String name) { return getInstance(name); }
    public static PrefsManager create(Context context) { return getInstance(context); }
    public static PrefsManager getDefault() { return getInstance(); }
    public static PrefsManager getDefault(Context context) { return getInstance(); }
    public static PrefsManager getDefaultPrefs() { return getInstance(); }
    public static PrefsManager getDefaultPrefs(Context context) { return getInstance(); }

    public SharedPreferences getSharedPreferences() {
        return AppContext.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return getSharedPreferences().edit();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public boolean containsKey(String key) {
        return contains(key);
    }

    public void remove(String key) {
        edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getSharedPreferences().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return getSharedPreferences().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return getSharedPreferences().getLong(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLongValue(String key) {
        return getLong(key, 0L);
    }

    public float getFloat(String key, float def) {
        return getSharedPreferences().getFloat(key, def);
    }

    public String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    /** The last swipe search: whether the keyboard came up at once, and whether it came from the search bar. */
    public void setSwipeSearchStatistics(boolean keyboardOnStart, boolean fromSearchBar) {
        putBoolean("swipe_search_keyboard_on_start", keyboardOnStart);
        putBoolean("swipe_search_from_search_bar", fromSearchBar);
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long, Float or String (anything else as its string form). */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        String json = getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return list;
    }

    public void putStringList(String key, List<String> list) {
        putString(key, new JSONArray(list == null ? new ArrayList<String>() : list).toString());
    }

    public List<String> getList(String key) {
        return getStringList(key);
    }

    public void putList(String key, List<String> list) {
        putStringList(key, list);
    }

    /** Adds one to the counter under key and returns the new count. */
    public synchronized int increment(String key) {
        int count = getInt(key, 0) + 1;
        putInt(key, count);
        return count;
    }

    public int incrementCount(String key) { return increment(key); }
    public int incrementInt(String key) { return increment(key); }
    public int increaseInt(String key) { return increment(key); }

    public void recordTime(String key) {
        putLong(key, System.currentTimeMillis());
    }

    /** Stores supplier's value under key unless the key is already set. */
    public void putIfAbsent(Supplier<?> supplier, String key) {
        if (!contains(key)) {
            put(key, supplier.get());
        }
    }

    /** Runs runnable once over the app's life: key is a flag, true once it ran (callers reset it to false); returns whether it ran. */
    public synchronized boolean runOnce(Runnable runnable, String key) {
        if (getBoolean(key, false)) {
            return false;
        }
        putBoolean(key, true);
        runnable.run();
        return true;
    }

    public boolean runOnce(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
    public boolean doOnce(Runnable runnable, String key) { return runOnce(runnable, key); }
    public boolean executeOnce(Runnable runnable, String key) { return runOnce(runnable, key); }
    public boolean runWhenReady(Runnable runnable, String key) { return runOnce(runnable, key); }

    /** Runs runnable at most times times over the app's life, counted under key. */
    public synchronized boolean runWithLimitedTimes(Runnable runnable, String key, int times) {
        int count = getInt(key, 0);
        if (count >= times) {
            return false;
        }
        putInt(key, count + 1);
        runnable.run();
        return true;
    }

    public boolean runLimitedTimes(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
    public boolean schedule(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
    public boolean runUpTo(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
    public boolean runWithCounter(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
    public boolean checkLimitWithCallback(Runnable runnable, String key, int times) { return runWithLimitedTimes(runnable, key, times); }
}
