package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * 垃圾数据单元
 *
 */
public final class PathRuleJunkItem extends JunkItem {

    public HSPathFileCache pathCache;

    public PathRuleJunkItem(final HSPathFileCache pathCache) {
        this.pathCache = pathCache;
    }

    @Override
    public String getPackageName2() {
        // The same path string serves as both the package name and the source of the app name.
        return pathCache.path;
    }

    @Override
    public String getAppName2() {
        // The app name is the last "/" segment. Example: "a/b/c" gives "c", and "a/b/" also gives
        // "b" because trailing empty pieces are dropped.
        String[] list = pathCache.path.split("/");
        return list[list.length-1];
    }

    @Override
    public String getType() {
        return "PATH_RULE_JUNK";
    }

    @Override
    public long getSize() {
        return pathCache.size;
    }
}
