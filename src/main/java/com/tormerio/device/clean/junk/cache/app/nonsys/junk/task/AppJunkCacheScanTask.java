package com.tormerio.device.clean.junk.cache.app.nonsys.junk.task;

import android.os.Environment;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;
import com.melnovio.theme.personalized.home.AppInfoManager;
import com.melnovio.theme.personalized.home.BackgroundTask;
import com.melnovio.theme.personalized.home.ItemProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the temp and log folders that installed apps leave in their folder on shared storage
 * (Android/data/PACKAGE and its files folder): one cache for each app and kind of folder.
 */
public class AppJunkCacheScanTask extends BackgroundTask<Void, ItemProgress<HSAppJunkCache>, List<HSAppJunkCache>> {

    static final List<String> JUNK_KINDS = Arrays.asList("temp", "tmp", "log", "logs");

    public AppJunkCacheScanTask(final TaskCallback callback) {
        super(callback);
    }

    @Override
    protected List<HSAppJunkCache> doInBackground(final Void... params) {
        final List<HSAppJunkCache> result = new ArrayList<>();
        final File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        if (!data.isDirectory()) {
            return result;
        }
        for (HSAppInfo app : AppInfoManager.Holder.get().listInstalledApps(HSAppInfo.class, new HSAppFilter())) {
            if (!isRunning()) {
                break;
            }
            final File appFolder = new File(data, app.getPackageName());
            if (!appFolder.isDirectory()) {
                continue;
            }
            for (String kind : JUNK_KINDS) {
                HSAppJunkCache cache = null;
                for (File folder : new File[]{new File(appFolder, kind), new File(appFolder, "files/" + kind)}) {
                    final long size = folder.isDirectory() ? PathFileCacheScanTask.sizeOf(folder) : 0L;
                    if (size > 0L) {
                        if (cache == null) {
                            cache = new HSAppJunkCache(app.getPackageName(), app.getAppName(), kind);
                        }
                        cache.addPath(folder.getAbsolutePath(), size);
                    }
                }
                if (cache != null) {
                    result.add(cache);
                    postOnProgressUpdated(new ItemProgress<>(result.size(), 0, cache));
                }
            }
        }
        return result;
    }
}
