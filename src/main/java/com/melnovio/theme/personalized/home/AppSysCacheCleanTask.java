package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Empties the cache folders of the given apps that this app may reach, one app a step, and
 * returns the apps whose folders held something.
 */
public final class AppSysCacheCleanTask extends BackgroundTask<List<HSAppSysCache>, CacheCleanInfo, List<HSAppSysCache>> {

    public AppSysCacheCleanTask(final TaskCallback callback) {
        super(callback);
    }

    @Override
    protected List<HSAppSysCache> doInBackground(final List<HSAppSysCache>... params) {
        final List<HSAppSysCache> caches = params != null && params.length > 0 && params[0] != null ? params[0] : new ArrayList<HSAppSysCache>();
        final List<HSAppSysCache> cleaned = new ArrayList<>();
        int index = 0;
        for (HSAppSysCache cache : caches) {
            if (!isRunning()) {
                break;
            }
            final List<File> folders = AppSysCacheScanTask.cacheFolders(cache.getPackageName());
            final long size = AppSysCacheScanTask.sizeOf(folders);
            AppSysCacheScanTask.clearFolders(folders);
            // A cache measured by the storage stats lies in the app's own storage, out of reach.
            if (size > 0L) {
                cleaned.add(cache);
            }
            postOnProgressUpdated(new CacheCleanInfo(++index, caches.size(), cache));
        }
        return cleaned;
    }
}
