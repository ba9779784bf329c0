package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the folders of the given app junk caches, one cache a step.
 */
public final class AppJunkCacheCleanTask extends BackgroundTask<List<HSAppJunkCache>, ItemProgress<HSAppJunkCache>, List<HSAppJunkCache>> {

    public AppJunkCacheCleanTask(final TaskCallback callback) {
        super(callback);
    }

    @Override
    protected List<HSAppJunkCache> doInBackground(final List<HSAppJunkCache>... params) {
        final List<HSAppJunkCache> caches = params != null && params.length > 0 && params[0] != null ? params[0] : new ArrayList<HSAppJunkCache>();
        final List<HSAppJunkCache> cleaned = new ArrayList<>();
        int index = 0;
        for (HSAppJunkCache cache : caches) {
            if (!isRunning()) {
                break;
            }
            for (String path : cache.paths) {
                AndroidUtils2.deleteByPath(path);
            }
            cleaned.add(cache);
            postOnProgressUpdated(new ItemProgress<>(++index, caches.size(), cache));
        }
        return cleaned;
    }
}
