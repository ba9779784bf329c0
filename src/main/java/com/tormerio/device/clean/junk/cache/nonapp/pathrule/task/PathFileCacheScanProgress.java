package com.tormerio.device.clean.junk.cache.nonapp.pathrule.task;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * One found item of a path-rule scan, with how many were found so far.
 */
public class PathFileCacheScanProgress {
    public final int processedCount;
    public final HSPathFileCache pathFileCache;

    public PathFileCacheScanProgress(final int processedCount, final HSPathFileCache pathFileCache) {
        this.processedCount = processedCount;
        this.pathFileCache = pathFileCache;
    }
}
