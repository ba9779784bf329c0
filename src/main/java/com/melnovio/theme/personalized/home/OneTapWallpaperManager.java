/*
 * Downloads the next wallpaper from a configured pool into local storage and saves its path in
 * preferences. downloadNextShuffleWallpaper picks the entry at a stored round-robin index, submits
 * a single download and advances the index, and the downloading flag stops another call from
 * starting while a download is in flight. On success the local path is saved under
 * pref_key_saved_wallpaper_url and saveListener, if set, is told. hasSavedWallpaper reports
 * whether that key is non-empty, and SavedWallpaperLoader later reads the path and clears it.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;

import java.io.File;
import java.util.List;

public final class OneTapWallpaperManager {

    public static boolean hasSavedWallpaper() {
        return !TextUtils.isEmpty(PrefsManager.getInstance(AppContext.WALLPAPER_PREFS).getString("pref_key_saved_wallpaper_url", ""));
    }

    public static final class InstanceHolder {
        private static final OneTapWallpaperManager INSTANCE = new OneTapWallpaperManager();

        public static OneTapWallpaperManager getInstance() {
            return INSTANCE;
        }
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public SaveListener saveListener;

    /**
     * Set on entry and cleared when the pool is empty, or by the download callback on completion
     * or error.
     */
    boolean downloading;

    public interface SaveListener {
        void onSaved();
    }

    public final void downloadNextShuffleWallpaper() {
        if (!downloading) {
            downloading = true;
            List<?> wallpapers = ConfigReader.getList("Shuffle", "Images");
            if (wallpapers.isEmpty()) {
                downloading = false;
            } else {
                PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT_PREFS);
                // A stored index at or past the list size restarts at 0, so an index of 5 with 3
                // entries becomes 0.
                int index = prefs.getInt("pref_key_wallpaper_pool_index", 0);
                int size = wallpapers.size();
                if (index >= size) {
                    index = 0;
                }
                WallpaperInfo candidate = WallpaperInfo.fromUrls((String) wallpapers.get(index), (String) wallpapers.get(index));
                String url = candidate.url;
                File dir = LauncherSettings.getStorageDir("one_tap_wallpaper");
                String fileName = DisplayUtils.hashName(url) + "." + DisplayUtils.getExtension(url);
                String localPath = new File(dir, fileName).getAbsolutePath();
                Downloader.DownloadItem downloadItem = new Downloader.DownloadItem(url, localPath);

                SingleDownloadTask.Callback cb = new SingleDownloadTask.Callback() {
                    @Override
                    public final void onComplete(Downloader.DownloadItem item) {
                        // Replaces any path saved earlier.
                        PrefsManager.getInstance(AppContext.WALLPAPER_PREFS).putString("pref_key_saved_wallpaper_url", item.localPath);
                        downloading = false;
                        if (saveListener != null) {
                            saveListener.onSaved();
                        }
                    }

                    @Override
                    public final void onError() {
                        downloading = false;
                    }
                };
                Downloader.getInstance().submit(new SingleDownloadTask(downloadItem, cb), null);
                // The index advances when the download is submitted, not when it completes, so a
                // failed download still moves on; with 3 entries, index 2 wraps to 0.
                int nextIndex = index + 1;
                if (nextIndex >= size) {
                    nextIndex = 0;
                }
                prefs.putInt("pref_key_wallpaper_pool_index", nextIndex);
            }
        }
    }
}
