package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Library configs (emoji, desktop tips content): each library's map starts from the data that
 * ships with the app, or from the copy last fetched from its URL, and is fetched again from the
 * URL once its update interval (seconds) has passed. A fetched copy that differs replaces the map
 * and its callback hears of it.
 */
public final class ConfigManager {

    /** One library: its name, the config version that ships and its update interval in seconds. */
    public interface LibraryInfo {
        String getName();

        int getVersion();

        int getUpdateInterval();
    }

    public interface LibraryLoadCallback {
        void onLoaded();
    }

    private static final ConfigManager INSTANCE = new ConfigManager();

    final ConfigCache cache = new ConfigCache(AppContext.getAppContext());

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Map<String, ?> getConfig(LibraryInfo libraryInfo) {
        Map<String, ?> map = cache.configs.get(libraryInfo.getName());
        return map != null ? map : Collections.<String, Object>emptyMap();
    }

    public void register(String url, Map<String, ?> localData, LibraryInfo libraryInfo, LibraryLoadCallback callback) {
        File file = libraryFile(libraryInfo);
        Map<String, ?> fetched = file.exists() ? AssetConfigLoader.load(file) : null;
        cache.put(libraryInfo, fetched != null && !fetched.isEmpty() ? fetched : localData);

        String fetchKey = "Library_" + libraryInfo.getName() + "_LastFetchTime";
        SharedPrefsHelper prefs = LibraryLaunchTracker.getInstance().store.prefs;
        if (System.currentTimeMillis() - prefs.getLong(fetchKey, 0L) >= libraryInfo.getUpdateInterval() * 1000L) {
            ThreadUtils.execute(() -> {
                if (download(url, file)) {
                    prefs.putLong(fetchKey, System.currentTimeMillis());
                    Map<String, ?> map = AssetConfigLoader.load(file);
                    if (!map.isEmpty() && !map.equals(cache.configs.get(libraryInfo.getName()))) {
                        cache.put(libraryInfo, map);
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                }
            });
        }
    }

    private File libraryFile(LibraryInfo libraryInfo) {
        return new File(new File(cache.context.getFilesDir(), "library_config"), libraryInfo.getName() + ".la");
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Logger.debug("ConfigManager", "no library config from " + url + ": " + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
