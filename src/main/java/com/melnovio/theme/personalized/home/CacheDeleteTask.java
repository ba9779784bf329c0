/*
 * Deletes a list of file caches in a background task, one path at a time, posting a ProgressInfo
 * after each item and returning the items it went through.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.ArrayList;
import java.util.List;

public final class CacheDeleteTask extends BackgroundTask<List<HSCommonFileCache>, ProgressInfo, List<HSCommonFileCache>> {
    @Override
    protected final List<HSCommonFileCache> doInBackground(final List<HSCommonFileCache>[] lists) {
        return this.deleteCaches(lists);
    }

    public CacheDeleteTask(final TaskCallback callback) {
        super(callback);
    }

    /**
     * Only the first list in the varargs is read; a null or empty varargs gives an empty result
     * and no progress updates.
     */
    private List<HSCommonFileCache> deleteCaches(final List<HSCommonFileCache>... array) {
        final List<HSCommonFileCache> list = new ArrayList<HSCommonFileCache>();
        if (array != null && array.length > 0) {
            list.addAll(array[0]);
        }
        final List<HSCommonFileCache> done = new ArrayList<HSCommonFileCache>();
        final int size = list.size();
        int n = 0;
        for (final HSCommonFileCache hsCommonFileCache : list) {
            try {
                // Each item is added to the result even when its deletion threw and was only
                // logged; when DebugFlags.isDebug() is true the exception is rethrown instead and
                // ends the loop.
                AndroidUtils2.deleteByPath(hsCommonFileCache.path);
            } catch (Exception ex) {
                if (DebugFlags.isDebug()) {
                    throw ex;
                }
                ErrorLogger.log(ex);
            }
            done.add(hsCommonFileCache);
            // With three items the updates read 1/3, 2/3 and 3/3.
            this.postOnProgressUpdated(new ProgressInfo(++n, size, hsCommonFileCache));
        }
        return done;
    }
}
