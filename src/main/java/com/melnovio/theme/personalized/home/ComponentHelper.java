package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

/**
 * A preferences file shared by all of the app's processes: reads and writes go through
 * PrefsProvider, which runs in the main process and tells ContentObservers of each changed key.
 * When the provider can't be reached the file is used directly.
 */
public final class ComponentHelper {

    static final String DEFAULT_NAME = "launcher_shared";

    private final Context context;
    private final String name;

    private ComponentHelper(Context context, String name) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.name = name;
    }

    public static ComponentHelper get(Context context) {
        return new ComponentHelper(context, DEFAULT_NAME);
    }

    public static ComponentHelper create(Context context, String name) {
        return new ComponentHelper(context, name);
    }

    /** observer hears of changes of key in the default shared file. */
    public static void registerObserver(Context context, ContentObserver observer, String key) {
        context.getContentResolver().registerContentObserver(PrefsProvider.keyUri(context, DEFAULT_NAME, key), false, observer);
    }

    public static void registerObserver(Context context, ContentObserver observer, String key, String otherKey) {
        registerObserver(context, observer, key);
        registerObserver(context, observer, otherKey);
    }

    /** Enables the app component of that class name (used to switch on optional entries). */
    public static void setComponentEnabled(Context context, String className) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private Bundle call(String method, String key, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : extras;
        args.putString(PrefsProvider.EXTRA_NAME, name);
        try {
            return context.getContentResolver().call(PrefsProvider.uri(context), method, key, args);
        } catch (Exception e) {
            return null;
        }
    }

    private Object read(String key) {
        Bundle result = call(PrefsProvider.METHOD_GET, key, null);
        if (result != null) {
            return result.get(PrefsProvider.EXTRA_VALUE);
        }
        return PrefsProvider.prefs(context, name).getAll().get(key);
    }

    private void write(String key, Object value, boolean now) {
        Bundle extras = new Bundle();
        PrefsProvider.putValue(extras, value);
        extras.putBoolean(PrefsProvider.EXTRA_NOW, now);
        if (call(PrefsProvider.METHOD_PUT, key, extras) == null) {
            PrefsProvider.write(context, name, key, value, now);
        }
    }

    public boolean contains(String key) {
        return read(key) != null;
    }

    public void remove(String key) {
        write(key, null, false);
    }

    public int getInt(String key, int def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public int getIntValue(String key, int def) { return getInt(key, def); }

    public long getLong(String key, long def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public long getLongValue(String key, long def) { return getLong(key, def); }

    public float getFloat(String key, float def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = read(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public String getString(String key, String def) {
        Object v = read(key);
        return v instanceof String ? (String) v : def;
    }

    public String getStringValue(String key, String def) { return getString(key, def); }

    public void putInt(String key, int value) { write(key, value, false); }
    public void putIntNow(String key, int value) { write(key, value, true); }
    public void putLong(String key, long value) { write(key, value, false); }
    public void putLongNow(String key, long value) { write(key, value, true); }
    public void putFloat(String key, float value) { write(key, value, false); }
    public void putBoolean(String key, boolean value) { write(key, value, false); }
    public void putBooleanNow(String key, boolean value) { write(key, value, true); }
    public void putString(String key, String value) { write(key, value, false); }
    public void putStringNow(String key, String value) { write(key, value, true); }

    /** Kept for callers that hold the raw file. */
    SharedPreferences sharedPreferences() {
        return PrefsProvider.prefs(context, name);
    }
}
