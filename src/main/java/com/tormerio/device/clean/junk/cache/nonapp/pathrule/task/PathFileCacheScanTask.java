package com.tormerio.device.clean.junk.cache.nonapp.pathrule.task;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Scans shared storage by a built-in list of path rules: thumbnail folders, cache, temp and log
 * folders of the top-level folders, and the Android/data and Android/obb folders of packages that
 * are no longer installed (residual). Empty matches are skipped.
 */
public class PathFileCacheScanTask extends BackgroundTask<Void, PathFileCacheScanProgress, List<HSPathFileCache>> {

    static final List<String> THUMBNAIL_FOLDERS = Arrays.asList("DCIM/.thumbnails", "Pictures/.thumbnails", "Movies/.thumbnails");
    static final List<String> JUNK_FOLDER_NAMES = Arrays.asList("cache", ".cache", "temp", ".temp", "tmp", ".tmp", "log", "logs", ".log");
    public static final List<String> RESIDUAL_ROOTS = Arrays.asList("Android/data", "Android/obb");

    private int count;

    public PathFileCacheScanTask(final TaskCallback<PathFileCacheScanProgress, List<HSPathFileCache>> callback) {
        super(callback);
    }

    @Override
    protected List<HSPathFileCache> doInBackground(final Void... params) {
        final List<HSPathFileCache> result = new ArrayList<>();
        final File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.isDirectory()) {
            return result;
        }
        for (String path : THUMBNAIL_FOLDERS) {
            add(result, new File(root, path), false);
        }
        final File[] top = root.listFiles();
        if (top != null) {
            for (File folder : top) {
                if (!isRunning()) {
                    return result;
                }
                if (!folder.isDirectory() || folder.getName().equals("Android")) {
                    continue;
                }
                if (JUNK_FOLDER_NAMES.contains(folder.getName().toLowerCase(Locale.US))) {
                    add(result, folder, false);
                    continue;
                }
                final File[] children = folder.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory() && JUNK_FOLDER_NAMES.contains(child.getName().toLowerCase(Locale.US))) {
                            add(result, child, false);
                        }
                    }
                }
            }
        }
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        for (String path : RESIDUAL_ROOTS) {
            final File[] packages = new File(root, path).listFiles();
            if (packages == null) {
                continue;
            }
            for (File folder : packages) {
                if (!isRunning()) {
                    return result;
                }
                if (folder.isDirectory() && !isInstalled(pm, folder.getName())) {
                    add(result, folder, true);
                }
            }
        }
        return result;
    }

    private void add(final List<HSPathFileCache> result, final File file, final boolean residual) {
        if (!file.exists()) {
            return;
        }
        final long size = sizeOf(file);
        if (size <= 0L) {
            return;
        }
        final HSPathFileCache cache = new HSPathFileCache(file.getAbsolutePath(), size, residual);
        result.add(cache);
        postOnProgressUpdated(new PathFileCacheScanProgress(++count, cache));
    }

    private static boolean isInstalled(final PackageManager pm, final String packageName) {
        if (packageName.startsWith(".")) {
            return true;
        }
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The bytes of a file, or of all files under a folder.
     */
    public static long sizeOf(final File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
