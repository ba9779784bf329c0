package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;

import java.io.File;
import java.util.List;

/**
 * Empties this app's own cache folders and returns the bytes freed.
 */
public final class AppInternalSysCacheCleanTask extends BackgroundTask<Void, Void, Long> {

    public AppInternalSysCacheCleanTask(final TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Long doInBackground(final Void... params) {
        final List<File> folders = AppSysCacheScanTask.cacheFolders(AppContext.getAppContext().getPackageName());
        long size = 0L;
        for (File folder : folders) {
            size += PathFileCacheScanTask.sizeOf(folder);
        }
        AppSysCacheScanTask.clearFolders(folders);
        return size;
    }
}
