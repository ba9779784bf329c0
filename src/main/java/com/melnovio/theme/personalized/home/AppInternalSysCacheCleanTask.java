package com.melnovio.theme.personalized.home;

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
        final long size = AppSysCacheScanTask.sizeOf(folders);
        AppSysCacheScanTask.clearFolders(folders);
        return size;
    }
}
