/*
 * Deletes each cache path in the first list passed in, on the background task's thread. It posts a
 * CacheProgress after each deletion and returns the caches it processed, which CleanTaskCallback
 * receives as its success result.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.ArrayList;
import java.util.List;

public final class CacheDeleteTask2 extends BackgroundTask<List, CacheProgress, List<HSPathFileCache>> {
    protected final List<HSPathFileCache> doInBackground(List... cacheLists) {
        List<HSPathFileCache> cachesToClean = new ArrayList();
        if (cacheLists != null && cacheLists.length > 0) {
            cachesToClean.addAll(cacheLists[0]);
        }
        List cleanedCaches = new ArrayList();
        int totalCount = cachesToClean.size();
        int index = 0;
        for (HSPathFileCache cache: cachesToClean) {
            // This is checked before each item, and once it is false the loop stops, so a partial
            // run returns only the caches already deleted.
            if (isRunning()) {
                AndroidUtils2.deleteByPath(cache.path);
                cleanedCaches.add(cache);
                // The pre-increment makes the index 1-based, so three caches report 1/3, 2/3 and
                // 3/3.
                postOnProgressUpdated(new CacheProgress(++index, totalCount, cache));
                continue;
            }
            break;
        }
        return cleanedCaches;
    }

    public CacheDeleteTask2(BackgroundTask.TaskCallback callback) {
        super(callback);
    }
}
