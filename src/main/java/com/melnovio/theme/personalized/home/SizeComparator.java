package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.Comparator;

// Orders caches by size, largest first.
final class SizeComparator implements Comparator {
    /**
     * The callback argument is ignored.
     */
    SizeComparator(ScanTaskCallback callback) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HSPathFileCache cache1 = (HSPathFileCache)o1;
        HSPathFileCache cache2 = (HSPathFileCache)o2;
        // Arguments are swapped, cache2 before cache1, which gives descending order by size.
        return AndroidUtils2.compareLongs(cache2.size, cache1.size);
    }
}
