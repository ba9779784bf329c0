/*
 * Adapts an app memory record to the junk item model, delegating package name, app name and size
 * to it and tagging the type MEMORY_JUNK, so hashing groups by that type and package.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.memory.HSAppMemory;

/**
 * 内存垃圾数据单元
 *
 */
public final class MemoryJunkItem extends JunkItem {
    public HSAppMemory memoryInfo;

    public MemoryJunkItem(final HSAppMemory memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    @Override
    public String getPackageName2() {
        return memoryInfo.getPackageName();
    }

    @Override
    public String getAppName2() {
        return memoryInfo.getAppName();
    }

    @Override
    public String getType() {
        return "MEMORY_JUNK";
    }

    @Override
    public long getSize() {
        return memoryInfo.getSize();
    }
}
