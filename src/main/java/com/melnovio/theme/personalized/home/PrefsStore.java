/*
 * Caches one wrapper per preferences file name and reads and writes booleans and longs through it,
 * doing each write under a lock chosen from the key's hash. Every call uses the SharedPreferences
 * when it is present and otherwise the public fallbackStore, which must then be non-null. runOnce
 * marks its key as done before running the work, so later calls with that id skip it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences store wrapper.
 */
public final class PrefsStore {
    private static Map<String, PrefsStore> instances = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls for a name create and cache only one wrapper;
     * cached wrappers are never removed.
     */
    public static synchronized PrefsStore getInstance(String prefsName) {
        PrefsStore prefs = instances.get(prefsName);
        if (prefs == null) {
            SharedPreferences sharedPrefs = AppContext.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs = new PrefsStore(sharedPrefs);
            instances.put(prefsName, prefs);
        }
        return prefs;
    }

    public SharedPreferences preferences;
    public SharedPrefsHelper fallbackStore;

    private PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final boolean runOnce(Runnable work, String id) {
        boolean hasRun = false;
        // The check and the mark happen under one lock, so two threads with the same id cannot
        // both see false. The work itself runs outside the lock.
        synchronized (lockFor(id)) {
            if (preferences == null) {
                hasRun = fallbackStore.getBoolean(id, false);
                if (!hasRun) {
                    fallbackStore.putBoolean(id, true);
                }
            } else {
                hasRun = preferences.getBoolean(id, false);
                if (!hasRun) {
                    preferences.edit().putBoolean(id, true).apply();
                }
            }
        }
        if (!hasRun) {
            // The key is already marked, so the work is skipped on later calls even if this run
            // throws.
            work.run();
        }
        // True only when this call ran the work.
        return !hasRun;
    }

    public final void setLong(String key, long value) {
        synchronized (lockFor(key)) {
            if (preferences == null) {
                fallbackStore.putLong(key, value);
            } else {
                preferences.edit().putLong(key, value).apply();
            }
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        if (preferences == null) {
            return fallbackStore.getBoolean(key, defaultValue);
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public final void putBoolean2(String key, boolean value) {
        synchronized (lockFor(key)) {
            if (preferences == null) {
                fallbackStore.putBoolean(key, value);
            } else {
                preferences.edit().putBoolean(key, value).apply();
            }
        }
    }

    private static Object lockFor(String key) {
        // The boxed remainder lies in -127..127, inside the range that Integer autoboxing reuses,
        // so equal remainders yield the same lock object. For example, hash 300 maps to 44, and
        // different keys with the same remainder share a lock.
        return key.hashCode() % 128;
    }

}
