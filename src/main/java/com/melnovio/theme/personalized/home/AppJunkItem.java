/*
 * Groups one or more app cache entries under a single junk item, created with the first entry and
 * extended by addCache. Names and cache kind come from the first entry, while size is the sum over
 * all entries.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存垃圾数据单元
 *
 */
public final class AppJunkItem extends JunkItem {
    public List<HSAppJunkCache> caches;

    public AppJunkItem(final HSAppJunkCache cache) {
        caches = new ArrayList<>();
        caches.add(cache);
    }

    public final void addCache(HSAppJunkCache junkCache) {
        caches.add(junkCache);
    }

    /**
     * The constructor always adds one entry, so index 0 exists unless entries are taken out of the
     * public list.
     */
    public final String getCacheName() {
        return caches.get(0).kind;
    }

    @Override
    public final String getPackageName2() {
        return caches.get(0).getPackageName();
    }

    @Override
    public final String getAppName2() {
        return caches.get(0).getAppName();
    }

    @Override
    public final String getType() {
        return "APP_JUNK";
    }

    @Override
    public final long getSize() {
        long total = 0;
        for (HSAppJunkCache cache : caches) {
            total += cache.getSize();
        }
        return total;
    }
}
