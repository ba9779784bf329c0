/*
 * Keeps downloaded pictures as files under the "pic_cache_directory" key of Downloader. fetch
 * queues a download to the path that Downloader derives for a URL and reports the result to an
 * optional listener. The static helpers then find, decode or delete that file, or test whether it
 * is cached. Only fetch needs the singleton; every other member is static.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Set;

public class PictureCache {
    private static PictureCache instance;

    private PictureCache() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner one keeps two threads that both saw null from each creating one.
     */
    public static PictureCache getInstance() {
        if (instance == null) {
            synchronized (PictureCache.class) {
                if (instance == null) {
                    instance = new PictureCache();
                }
            }
        }
        return instance;
    }

    public static boolean isCached(String url) {
        return Downloader.isDownloaded("pic_cache_directory", url);
    }

    public final void fetch(String url, final Listener listener) {
        Downloader.getInstance().enqueue(new SingleDownloadTask(new Downloader.DownloadItem(url, Downloader.getFilePath("pic_cache_directory", url)), new SingleDownloadTask.Callback() {
            @Override
            public final void onComplete(Downloader.DownloadItem item) {
                // A null listener is allowed, and the result is then dropped.
                if (listener != null) {
                    listener.onSuccess(item);
                }
            }

            @Override
            public final void onError() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }), null);
    }

    public static File getFile(String url) {
        File localCacheFile = Downloader.getFile("pic_cache_directory", url);
        // A missing or zero-length file gives null, so getBitmap returns null for an empty file
        // and deleteFile leaves it on disk.
        if (localCacheFile.exists() && localCacheFile.length() > 0) {
            return localCacheFile;
        }
        return null;
    }

    public static File getCacheDirectory() {
        return FeatureFlags6.getDirectory("pic_cache_directory");
    }

    public static void deleteFile(String url) {
        File file = getFile(url);
        if (file != null) {
            DisplayUtils.deleteFile(file);
        }
    }

    public static Bitmap getBitmap(String url) {
        File file = getFile(url);
        return file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static boolean containsIn(Set<String> set, String url) {
        // The size check only short-circuits; the result equals set.contains(url).
        return set.size() != 0 && set.contains(url);
    }

    public static String buildFileName(String url) {
        return DisplayUtils.getNameKey(url) + "." + DisplayUtils.getExtension(url);
    }

    public interface Listener {
        void onFailure();

        void onSuccess(Downloader.DownloadItem downloadItem);
    }
}
