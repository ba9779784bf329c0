/*
 * Progress snapshot: index counts the items handled so far starting at 1, total is the expected
 * count, and cache is the latest item.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

public final class ProgressInfo {
    public HSCommonFileCache cache;
    public int index;
    public int total;

    public ProgressInfo(final int index, final int total, final HSCommonFileCache cache) {
        this.index = index;
        this.total = total;
        this.cache = cache;
    }
}
