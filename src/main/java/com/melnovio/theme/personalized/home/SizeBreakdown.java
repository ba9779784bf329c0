/*
 * Holds junk sizes by category; getTotalSize adds all five fields, so cache 300 plus log 200 with
 * the others zero gives 500.
 */
package com.melnovio.theme.personalized.home;

/**
 * 详细信息数据模型
 *
 */
public final class SizeBreakdown {
    public long logSize;
    public long cacheSize;
    public long memorySize;

    public long residualSize;
    public long obsoleteSize;

    public long getTotalSize() {
        return cacheSize + logSize + memorySize + obsoleteSize + residualSize;
    }
}
