package com.melnovio.theme.personalized.home;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;

import java.io.IOException;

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
    /** Where the wallpaper being set comes from: a PageState value, 0 for none. */
    public int pageState;
    /** Version migrations, run in this order by LauncherApplication's "Upgrade" task. */
    public final BaseUpgrader primaryUpgrader;
    public final BaseUpgrader secondaryUpgrader;
    /** The theme the launcher shows. */
    public final ThemeState themeState = new ThemeState();
    /** The launcher's or the system's icon per app, and downloaded feature icons. */
    public final IconPackManager iconPackManager;
    /** The drawer's recent apps. */
    public final RecentAppsManager recentApps;
    /** Whether this app's live wallpaper is set, as of the last refresh. */
    private boolean liveWallpaper;

    private AppEnvironment() {
        screenMetrics = new GridProfile(context);
        labelLoader = new AppLabelLoader(context);
        model = new ComponentUid(context, labelLoader, screenMetrics.columns, screenMetrics.rows,
                screenMetrics.columns);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addDataScheme("package");
        ReceiverRegistry.register(context, model, packages);
        primaryUpgrader = new PrefUpgrader(context);
        secondaryUpgrader = new ScreenFlashMigration(context);
        iconPackManager = new IconPackManager(context);
        recentApps = new RecentAppsManager(context);
        themeState.currentTheme = themeOf(
                PrefsManager.getDefault().getString(PREF_CURRENT_THEME, ThemeRepository.defaultThemeId()));
    }

    /** The catalog's or the installed theme, else a bare one for the package (the launcher's own). */
    private static ThemeItem themeOf(String packageName) {
        ThemeItem theme = ThemeRepository.getTheme(packageName);
        return theme != null ? theme : new ThemeItem(packageName, context.getString(R.string.app_name));
    }

    private static final String PREF_CURRENT_THEME = "current_theme_package";

    public static final class ThemeState {
        public ThemeItem currentTheme;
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

    /** A predicted app that the drawer doesn't hold (uninstalled or hidden since): only logged. */
    public static void logMissing() {
        Logger.debug("AppEnvironment", "Predicted app not in the drawer");
    }

    /** Whether a live wallpaper service class belongs to this app. */
    public static boolean isOwnWallpaper(String className) {
        return className != null && className.startsWith(context.getPackageName());
    }

    /** The launcher that the model binds to from now on (null detaches it); returns the model. */
    public ComponentUid setLauncher(ComponentUid.ModelCallbacks launcher) {
        model.initialize(launcher);
        return model;
    }

    /** Reads again whether this app's live wallpaper is the system one. */
    public void refresh() {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        liveWallpaper = info != null && isOwnWallpaper(info.getServiceName());
    }

    public boolean isLiveWallpaper() {
        return liveWallpaper;
    }

    /** The desktop shows again after it was hidden; the wallpaper may have changed meanwhile. */
    public void onLauncherShown() {
        refresh();
    }

    /** The installed package as a desktop item with its label, or null when it is not installed. */
    public PackageItemInfo findByPackage(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        PackageItemInfo info = new PackageItemInfo(packageName);
        info.title = labelLoader.getLabel(packageName);
        return info;
    }

    /**
     * Makes the theme the current one, sets its "wallpaper" drawable (if it has one) as the
     * wallpaper, reloads the icons and then the folder previews, and tells the launcher
     * (THEME_RELOAD_FINISHED).
     */
    public void applyTheme(String packageName, int animation) {
        themeState.currentTheme = themeOf(packageName);
        PrefsManager.getDefault().putString(PREF_CURRENT_THEME, packageName);
        ThemePackage theme = ThemePackage.of(context, packageName);
        if (theme != null && theme.getIdentifier("wallpaper", "drawable") != 0) {
            try {
                ThemeStore.prepareWallpaperChange();
                WallpaperCache.getInstance().setWallpaper(context, BitmapConverter.toBitmap(theme.getDrawable("wallpaper")));
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        FolderIcon.invalidateCache();
        Runnable refreshFolders = new ComponentUid$14(model, model.getCallbacks());
        // THEME_RELOAD_FINISHED goes out once the icons are reloaded and the folders refreshed.
        model.reload(ComponentUid.RELOAD_ICONS, () -> {
            refreshFolders.run();
            Intent intent = new Intent("com.honeycomb.launcher.broadcast.THEME_RELOAD_FINISHED");
            intent.setPackage(context.getPackageName());
            intent.putExtra("theme_package_name", packageName);
            context.sendBroadcast(intent);
        });
    }

    /** The name of the live wallpaper last set from the app, or "" if none. */
    public String getLiveWallpaperName() {
        return PrefsManager.getDefault().getString("live_wallpaper_name", "");
    }
}
