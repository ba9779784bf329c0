/*
 * One clean progress step: index counts deleted caches from 1, total is the list size, and cache
 * is the one just deleted.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

public final class CacheProgress {
    public HSPathFileCache cache;
    public int index;
    public int total;

    public CacheProgress(int index, int total, HSPathFileCache cache) {
        super();
        this.index = index;
        this.total = total;
        this.cache = cache;
    }
}
