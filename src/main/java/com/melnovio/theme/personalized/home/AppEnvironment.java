package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * The launcher's app state, one per process: the desktop model, the label and icon cache, and
 * whether the home page is showing. Created on first use (LauncherApplication's
 * "InstantiateLauncherAppState" task).
 */
public class AppEnvironment {
    public static Context context;
    private static AppEnvironment instance;

    /** The desktop grid picked for this display. */
    public final GridProfile screenMetrics;
    public final AppLabelLoader labelLoader;
    /** The desktop model, on the grid of screenMetrics (hotseat as wide as a row). */
    public final ComponentUid model;
    public boolean onDefaultPage;
    public boolean isHomePage;

    private AppEnvironment() {
        screenMetrics = new GridProfile(context);
        labelLoader = new AppLabelLoader(context);
        model = new ComponentUid(context, labelLoader, screenMetrics.columns, screenMetrics.rows,
                screenMetrics.columns);
    }

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            if (context == null) {
                context = AppContext.getAppContext();
            }
            instance = new AppEnvironment();
        }
        return instance;
    }

    public static AppEnvironment getInstanceIfCreated() {
        return instance;
    }

    /** Whether a live wallpaper service class belongs to this app. */
    public static boolean isOwnWallpaper(String className) {
        return className != null && className.startsWith(context.getPackageName());
    }

    /** The name of the live wallpaper last set from the app, or "" if none. */
    public String getLiveWallpaperName() {
        return PrefsManager.getDefault().getString("live_wallpaper_name", "");
    }
}
