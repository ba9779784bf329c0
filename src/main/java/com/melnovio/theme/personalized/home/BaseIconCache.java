/*
 * Base state for icon caches: a SQLite helper shared by every instance, the cache singletons for
 * the given context, a target size, and a handler on a background looper.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;

public abstract class BaseIconCache {
    /**
     * Built once when the class loads, from the application context, so AppContext must be ready
     * before any icon cache class is touched.
     */
    static final IconDatabaseHelper database = new IconDatabaseHelper(AppContext.getAppContext());
    final int targetSize;
    protected final Context context;
    final IdCache iconCache;
    final LauncherAppsHelper iconPackCache;
    public final Handler handler;

    BaseIconCache(Context ctx, GridProfile profile) {
        context = ctx;
        iconCache = IdCache.getInstance(context);
        iconPackCache = LauncherAppsHelper.getInstance(context);
        // The size comes from the profile's dpi field, so it is a density value, not a pixel size.
        targetSize = profile.dpi;
        handler = new Handler(ComponentUid.getBackgroundLooper());
    }
}
