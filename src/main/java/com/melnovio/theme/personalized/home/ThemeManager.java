/*
 * Downloads, records and loads themes for ad placements. downloadTheme moves its work onto a
 * worker handler. There it turns a placement's remote URL into a cache directory named by the hash
 * of name plus URL, then either loads an existing download or queues a ThemeDownloadItem tagged
 * with the placement name. saveThemePath records that directory in pathMap and persists it, and
 * getThemeFile reads it back under the same lock. context, pathMap and preferences are never
 * assigned here and must be set before use; placements starts empty.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that caches parsed themes in themeViews, keyed by absolute directory path or by asset
 * path. pathMap records each placement's downloaded theme directory and is persisted to
 * preferences.
 */
public final class ThemeManager {
    /**
     * Created eagerly when the class loads; the private constructor means getInstance always
     * returns this object.
     */
    private static ThemeManager INSTANCE = new ThemeManager();
    public static boolean initialized = false;
    TaskDispatcher downloadQueue = new TaskDispatcher(5);
    public ConcurrentHashMap<String, ThemeView2> themeViews;
    /**
     * Maps a placement name to its remote theme URL. downloadTheme ignores names missing from this
     * map, and createThemeAdView tries an assets theme only for names present in it.
     */
    public ConcurrentHashMap<String, PlacementInfo> placements;
    public Context context;
    public JSONObject pathMap;
    public PrefsManager preferences;
    private File themeStoreDir;

    private ThemeManager() {
        themeViews = new ConcurrentHashMap<>();
        placements = new ConcurrentHashMap<>();
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once: an empty name is rejected before posting, and every other check runs later
     * on the worker thread.
     */
    public final void downloadTheme(final String placementName) {
        if (TextUtils.isEmpty(placementName)) {
            Logger.debug(getClass().getName(), "placementName is empty");
            return;
        }
        ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                PlacementInfo placementInfo = placements.get(placementName);
                if (placementInfo != null) {
                    String remoteUrl = placementInfo.remoteUrl;
                    if (!TextUtils.isEmpty(remoteUrl) && !TextUtils.isEmpty(placementName)) {
                        // Created on first use. mkdirs also returns false when the directory
                        // already exists, so the log line may appear even though the directory is
                        // usable; the existence check further down decides.
                        if (themeStoreDir == null) {
                            themeStoreDir = new File(FileUtils2.getCacheDir(context), "com.bravoria.expressads.theme.NativeAdThemeManager");
                            if (!themeStoreDir.mkdirs() && Logger.isLoggable()) {
                                Logger.debug(ThemeManager.this.getClass().getName(), String.format("Create dir(%s) fail", themeStoreDir.toString()));
                            }
                        }
                        // The directory name depends on both the name and the URL, so a changed
                        // URL gets a fresh directory, and the old one is deleted by saveThemePath
                        // when the new path is recorded. A null hash ends the request.
                        String md5 = FileUtils2.md5(placementName + remoteUrl);
                        File file = md5 == null ? null : new File(themeStoreDir, md5);
                        if (file == null) {
                            Logger.debug(ThemeManager.this.getClass().getName(), "getDownloadDir fail");
                            return;
                        } else if (file.exists()) {
                            // An existing directory is treated as already downloaded: its path is
                            // recorded and the theme is loaded straight away.
                            saveThemePath(placementName, file.getPath());
                            loadThemeFromDir(file);
                            Logger.debug(ThemeManager.this.getClass().getName(), String.format("remoteThemeUrl(%s) has already been downloaded", new Object[] {remoteUrl}));
                            return;
                        } else {
                            List<Task> findByTag = downloadQueue.findByTag(placementName);
                            // Only the first task with this tag is checked. A queued download for
                            // the same URL is left alone, while one for a different URL is
                            // cancelled below and replaced.
                            if (findByTag.size() > 0 && TextUtils.equals(((ThemeDownloadItem) findByTag.get(0)).reset(), remoteUrl)) {
                                Logger.debug(ThemeManager.this.getClass().getName(), String.format("Placement(%s)'s remoteThemeUrl(%s) is being downloading.", new Object[] {placementName, remoteUrl}));
                                return;
                            } else if (!themeStoreDir.exists()) {
                                Logger.debug(ThemeManager.this.getClass().getName(), "themeStoreParentDir does not exist");
                                return;
                            } else {
                                Logger.debug(ThemeManager.this.getClass().getName(), String.format("Start download placement(%s)'s remoteThemeUrl(%s)", new Object[] {placementName, remoteUrl}));
                                // Older downloads for this placement are cancelled before the new
                                // one is queued.
                                downloadQueue.cancelByTag(placementName);
                                ThemeDownloadItem themeDownloadItem = new ThemeDownloadItem(remoteUrl, file.getPath());
                                themeDownloadItem.tag = placementName;
                                // ThemeStoreDownloadCallback receives the item's onFinished or
                                // onFailed.
                                themeDownloadItem.listener = new ThemeStoreDownloadCallback(ThemeManager.this, placementName, remoteUrl);
                                downloadQueue.enqueue(themeDownloadItem);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shares the instance lock with getThemeFile; the preference write happens after the lock is
     * released. With pathMap {home: /c/a}, saving /c/b for home stores it, deletes /c/a
     * recursively and persists the map, while saving /c/a again changes nothing.
     */
    final void saveThemePath(String placementName, String path) {
        if (!TextUtils.isEmpty(placementName) && !TextUtils.isEmpty(path)) {
            boolean dirty = false;
            String previousPath;
            synchronized (this) {
                try {
                    previousPath = pathMap.optString(placementName, "");
                    if (!TextUtils.equals(pathMap.optString(placementName), path)) {
                        pathMap.put(placementName, path);
                        dirty = true;
                        if (!TextUtils.isEmpty(previousPath)) {
                            FileUtils2.deleteRecursively(new File(previousPath));
                        }
                    }
                } catch (JSONException e) {
                }
            }
            // Only a changed entry is persisted, as the map's JSON text under the key
            // kPreferenceKey_ThemeStorePathMap.
            if (dirty) {
                preferences.putString("kPreferenceKey_ThemeStorePathMap", pathMap.toString());
            }
        }
    }

    /**
     * Returns null when the file text is null or is not valid JSON; a parse error is only logged.
     */
    private JSONObject readRootJson(File rootFile) {
        JSONObject json = null;
        try {
            String jsonText = FileUtils2.readFileText(rootFile);
            if (jsonText != null) {
                json = new JSONObject(jsonText);
            }
        } catch (JSONException e) {
            if (Logger.isLoggable()) {
                Logger.debug(getClass().getName(), e.toString());
            }
        }
        return json;
    }

    /**
     * Works like readRootJson, but reads the text from the app's assets through context.
     */
    private JSONObject readAssetJson(String assetPath) {
        JSONObject json = null;
        try {
            String jsonText = FileUtils2.readAssetText(context, assetPath);
            if (jsonText != null) {
                json = new JSONObject(jsonText);
            }
        } catch (JSONException e) {
            if (Logger.isLoggable()) {
                Logger.debug(getClass().getName(), e.toString());
            }
        }
        return json;
    }

    /**
     * Skips a directory already cached under its absolute path. A missing root.json, or a theme
     * that ThemeView2.create returns as null, is not cached, so the next call tries again.
     */
    public final void loadThemeFromDir(File dir) {
        if (dir != null && !themeViews.containsKey(dir.getAbsolutePath())) {
            JSONObject jsonOjbect = readRootJson(new File(dir, "root.json"));
            if (jsonOjbect != null) {
                ThemeView2 themeView2 = ThemeView2.create(context, new StreamSource(StreamSource.SourceType.FILE, dir.getAbsolutePath()), jsonOjbect);
                if (themeView2 != null) {
                    themeViews.put(dir.getAbsolutePath(), themeView2);
                }
            }
        }
    }

    /**
     * Reads "<assetDir>/root.json" from assets and caches the theme under assetDir exactly as given.
     */
    public final void loadThemeFromAssets(String assetDir) {
        // The key is assetDir itself rather than a resolved path, so lookups must pass the same
        // string. As in loadThemeFromDir, a failed load is not cached.
        if (!TextUtils.isEmpty(assetDir) && !themeViews.containsKey(assetDir)) {
            JSONObject jsonObject = readAssetJson(assetDir + "/" + "root.json");
            if (jsonObject != null) {
                ThemeView2 themeView2 = ThemeView2.create(context, new StreamSource(StreamSource.SourceType.ASSET, assetDir), jsonObject);
                if (themeView2 != null) {
                    themeViews.put(assetDir, themeView2);
                }
            }
        }
    }

    /**
     * Returns the recorded directory as a File without checking that it exists; it returns null
     * for an empty name or an unrecorded placement.
     */
    public final File getThemeFile(String placementName) {
        if (!TextUtils.isEmpty(placementName)) {
            synchronized (this) {
                String path = pathMap.optString(placementName, null);
                if (path != null) {
                    return new File(path);
                }
            }
        }
        return null;
    }

    /**
     * Per-placement settings; only the remote theme URL is held.
     */
    public static final class PlacementInfo {
        public String remoteUrl;

        public PlacementInfo(String url) {
            remoteUrl = url;
        }
    }
}
