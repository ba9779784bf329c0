/*
 * Caches parsed config maps per library name in a concurrent map, next to a map of file watchers
 * keyed by string. put stores a map only when the map, the library info and its name are all
 * present. refresh works on the singleton manager's cache and resets each cached name's stored
 * last-fetch time.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ConfigCache {
    Context context;
    ConcurrentHashMap<String, Map<String, ?>> configs;
    HashMap<String, ConfigFileWatcher> watchers;

    public ConfigCache(Context context) {
        this.context = context;
        configs = new ConcurrentHashMap<>();
        watchers = new HashMap<>();
    }

    /**
     * The app config changed: each library cached so far is downloaded again at its next
     * registration, whatever its update interval.
     */
    static void refresh() {
        SharedPrefsHelper prefs = LibraryLaunchTracker.getInstance().store.prefs;
        for (String name : ConfigManager.getInstance().cache.configs.keySet()) {
            prefs.putLong("Library_" + name + "_LastFetchTime", 0L);
        }
    }

    final void put(ConfigManager.LibraryInfo libraryInfo, Map<String, ?> map) {
        // ConcurrentHashMap rejects null keys and values, so this check also keeps put from
        // throwing on a null map or name.
        if (map == null || libraryInfo == null || TextUtils.isEmpty(libraryInfo.getName())) {
            return;
        } else {
            configs.put(libraryInfo.getName(), map);
            return;
        }
    }
}
