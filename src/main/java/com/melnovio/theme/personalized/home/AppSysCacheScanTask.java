package com.melnovio.theme.personalized.home;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures the system cache of each installed app that passes the filter: the app's own cache
 * folders for this app; for the others the storage stats (with usage access), or else the cache
 * folder of the app on shared storage. Apps without cache are left out.
 */
public final class AppSysCacheScanTask extends BackgroundTask<Void, CacheCleanInfo, List<HSAppSysCache>> {
    private final HSAppFilter filter;

    public AppSysCacheScanTask(final HSAppFilter filter, final TaskCallback callback) {
        super(callback);
        this.filter = filter;
    }

    @Override
    protected List<HSAppSysCache> doInBackground(final Void... params) {
        final List<HSAppSysCache> result = new ArrayList<>();
        final List<HSAppInfo> apps = AppInfoManager.Holder.get().listInstalledApps(HSAppInfo.class, filter);
        final int total = apps.size();
        int index = 0;
        for (HSAppInfo app : apps) {
            if (!isRunning()) {
                break;
            }
            index++;
            final long size = cacheSizeOf(app.getPackageName());
            if (size > 0L) {
                final HSAppSysCache cache = new HSAppSysCache(app.getPackageName(), app.getAppName(), size);
                result.add(cache);
                postOnProgressUpdated(new CacheCleanInfo(index, total, cache));
            }
        }
        return result;
    }

    static long cacheSizeOf(final String packageName) {
        final Context context = AppContext.getAppContext();
        long size = sizeOf(cacheFolders(packageName));
        if (size == 0L && !packageName.equals(context.getPackageName()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                size = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                // no usage access, or the package went away
            }
        }
        return size;
    }

    /**
     * The cache folders this app may reach: its own, or the app's folder on shared storage.
     */
    static List<File> cacheFolders(final String packageName) {
        final Context context = AppContext.getAppContext();
        final List<File> folders = new ArrayList<>();
        if (packageName.equals(context.getPackageName())) {
            folders.add(context.getCacheDir());
            if (context.getExternalCacheDir() != null) {
                folders.add(context.getExternalCacheDir());
            }
        } else {
            folders.add(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"));
        }
        return folders;
    }

    static long sizeOf(final List<File> folders) {
        long size = 0L;
        for (File folder : folders) {
            size += PathFileCacheScanTask.sizeOf(folder);
        }
        return size;
    }

    /**
     * Deletes what the folders hold and keeps the folders.
     */
    static void clearFolders(final List<File> folders) {
        for (File folder : folders) {
            final File[] children = folder == null ? null : folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    AndroidUtils2.deleteFileOrDirectory(child);
                }
            }
        }
    }
}
