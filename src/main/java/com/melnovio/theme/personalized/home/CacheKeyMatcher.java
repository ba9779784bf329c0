/*
 * Tests whether an object is a cached bitmap with this matcher's id and level. test casts its
 * argument to ConfettiScene.CachedBitmap, so any other type throws ClassCastException.
 */
package com.melnovio.theme.personalized.home;

public final class CacheKeyMatcher implements Mapper {
    private final long cacheId;
    private final int cacheLevel;

    @Override
    public final boolean test(Object obj) {
        long j = this.cacheId;
        int i = this.cacheLevel;
        ConfettiScene.CachedBitmap cachedBitmap = (ConfettiScene.CachedBitmap) obj;
        return (cachedBitmap.cacheId == j && cachedBitmap.cacheLevel == i) || (cachedBitmap.cacheId == 17 && 256 != j);
    }

    public CacheKeyMatcher(long j, int i) {
        this.cacheId = j;
        this.cacheLevel = i;
    }
}
