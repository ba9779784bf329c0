package com.melnovio.theme.personalized.home;

import java.io.File;
import java.util.Map;

/**
 * Library configs: config maps that a feature ships as an asset and that are refreshed from a
 * remote file. A registered library serves its shipped map until a fetched copy is saved under
 * the app's files ("library_config/NAME.la"); the fetched copy then replaces it, and the library's
 * callback is told. A remote copy is fetched again once the library's update interval (seconds)
 * has passed since the last fetch.
 */
public final class ConfigManager {
    private static final String PREFS = "library_config";

    private final ConfigCache cache = new ConfigCache(AppContext.getAppContext());

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Serves localData (or the copy saved by an earlier fetch) under the library's name, watches
     * the saved copy, and fetches url when the update interval has passed.
     */
    public void register(final String url, Map<String, ?> localData, final LibraryInfo libraryInfo,
            LibraryLoadCallback callback) {
        final String name = libraryInfo.getName();
        final File file = new File(FeatureFlags6.getDirectory("library_config"), name + ".la");
        cache.put(libraryInfo, localData);
        if (file.exists()) {
            Map<String, Object> saved = AssetConfigLoader.load(file);
            if (!saved.isEmpty()) {
                cache.put(libraryInfo, saved);
            }
        }
        final ConfigLoadCallback reload = new ConfigLoadCallback(cache, file, name, libraryInfo, callback);
        synchronized (cache) {
            ConfigFileWatcher previous = cache.watchers.remove(name);
            if (previous != null) {
                previous.stopWatching();
            }
            ConfigFileWatcher watcher = new ConfigFileWatcher(file, reload);
            watcher.startWatching();
            cache.watchers.put(name, watcher);
        }
        final PrefsManager prefs = PrefsManager.getInstance(PREFS);
        final String fetchKey = "Library_" + name + "_LastFetchTime";
        long sinceFetch = System.currentTimeMillis() - prefs.getLong(fetchKey, 0L);
        if (url == null || sinceFetch < libraryInfo.getUpdateInterval() * 1000L) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                File temp = new File(file.getPath() + ".tmp");
                DownloadTask request = new DownloadTask(url).setDownloadFile(temp);
                request.executeSync();
                if (request.isSuccessful() && !AssetConfigLoader.load(temp).isEmpty() && temp.renameTo(file)) {
                    prefs.putLong(fetchKey, System.currentTimeMillis());
                    reload.onChanged();
                } else {
                    temp.delete();
                    Logger.debug("ConfigManager", "library " + name + " not fetched from " + url);
                }
            }
        });
    }

    /** The library's current map: the fetched copy once there is one, else the shipped one. */
    public Map<String, ?> getConfig(LibraryInfo libraryInfo) {
        return cache.configs.get(libraryInfo.getName());
    }

    static final class InstanceHolder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    /** A library: its name, the version it ships, and how often (seconds) its remote copy is fetched. */
    public interface LibraryInfo {
        String getName();

        int getVersion();

        int getUpdateInterval();
    }

    /** Told when a library's map changed. */
    public interface LibraryLoadCallback {
        void onLoaded();
    }
}
