package com.melnovio.theme.personalized.home;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.WallpaperProvider;
import com.obvelia.launcher.ICustomizeService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's local wallpapers, kept by WallpaperProvider: the built-in ones (type 0), those the
 * user set or saved, and the live and 3D ones applied. On first use the built-in ones are filled
 * in when none are stored.
 */
public final class WallpaperResources {
    /** The built-in wallpapers. */
    public static final int[] DRAWABLE_IDS = {R.drawable.wallpaper_2};

    /** Where a page's wallpapers come from. */
    public enum WallpaperSource {
        ONLINE_HOT, ONLINE_NEW, ONLINE_CATEGORY, LIVE, THREE_D, LOCAL
    }

    /** Told when an upgrade of the stored list has finished. */
    public interface Callback {
        void onUpgraded();
    }

    private static WallpaperResources instance;

    public final ContentResolver resolver;
    /** Runs the one-time upgrade of the stored list, once per key. */
    public final PrefsManager upgradeRunner;
    private final Context context;
    private boolean upgrading;
    private List<WallpaperInfo> wallpapers;

    private WallpaperResources(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.upgradeRunner = PrefsManager.getInstance();
        ThreadUtils.execute(new EmptyWallpaperCheckTask(this));
    }

    public static synchronized WallpaperResources getInstance() {
        if (instance == null) {
            instance = new WallpaperResources(AppContext.getAppContext());
        }
        return instance;
    }

    /** The built-in wallpapers, as resource URIs. */
    public static List<WallpaperInfo> getDefaults() {
        Context context = AppContext.getAppContext();
        List<WallpaperInfo> defaults = new ArrayList<>();
        for (int id : DRAWABLE_IDS) {
            WallpaperInfo info = new WallpaperInfo();
            info.type = WallpaperInfo.TYPE_BUILT_IN;
            info.url = "android.resource://" + context.getPackageName() + "/" + id;
            defaults.add(info);
        }
        return defaults;
    }

    /** Adds the built-in wallpapers and the wallpaper of the named installed theme to out. */
    public static void filterWallpapers(List<WallpaperInfo> out, String themeName) {
        out.addAll(getDefaults());
        addThemeWallpaper(out, themeName);
    }

    /** The built-in wallpapers and those of every installed theme the service knows. */
    public static List<WallpaperInfo> loadThemeList(ICustomizeService service) {
        List<WallpaperInfo> list = getDefaults();
        try {
            for (Object theme : service.getThemeList()) {
                addThemeWallpaper(list, (String) theme);
            }
        } catch (android.os.RemoteException e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    private static void addThemeWallpaper(List<WallpaperInfo> out, String themePackage) {
        ThemePackage theme = ThemePackage.of(AppContext.getAppContext(), themePackage);
        int id = theme == null ? 0 : theme.getIdentifier("wallpaper", "drawable");
        if (id != 0) {
            WallpaperInfo info = new WallpaperInfo();
            info.type = WallpaperInfo.TYPE_BUILT_IN;
            info.url = "android.resource://" + themePackage + "/" + id;
            out.add(info);
        }
    }

    /** Replaces the stored built-in wallpapers with the list. */
    public void setWallpapers(List<WallpaperInfo> list) {
        resolver.delete(WallpaperProvider.CONTENT_URI, "type=?", new String[]{"0"});
        for (WallpaperInfo info : list) {
            resolver.insert(WallpaperProvider.CONTENT_URI, toValues(info));
        }
        reset();
    }

    /** Stores a wallpaper the user set, moving it to the front when it is already stored. */
    public void add(WallpaperInfo info) {
        resolver.delete(WallpaperProvider.CONTENT_URI, "type=? AND url=?",
                new String[]{String.valueOf(info.type), String.valueOf(info.url)});
        resolver.insert(WallpaperProvider.CONTENT_URI, toValues(info));
        reset();
    }

    private static ContentValues toValues(WallpaperInfo info) {
        ContentValues values = new ContentValues();
        values.put(WallpaperProvider.COLUMN_TYPE, info.type);
        values.put(WallpaperProvider.COLUMN_URL, info.url);
        values.put(WallpaperProvider.COLUMN_THUMBNAIL, info.thumbnailUrl);
        values.put(WallpaperProvider.COLUMN_VIDEO_PATH, info.videoPath);
        values.put(WallpaperProvider.COLUMN_TITLE, info.title);
        values.put(WallpaperProvider.COLUMN_TIME, System.currentTimeMillis());
        return values;
    }

    /** The stored wallpapers, newest first. */
    public synchronized List<WallpaperInfo> getWallpapers() {
        if (wallpapers == null) {
            List<WallpaperInfo> list = new ArrayList<>();
            Cursor cursor = resolver.query(WallpaperProvider.CONTENT_URI, null, null, null, WallpaperProvider.COLUMN_TIME + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        WallpaperInfo info = new WallpaperInfo();
                        info.type = cursor.getInt(cursor.getColumnIndex(WallpaperProvider.COLUMN_TYPE));
                        info.url = cursor.getString(cursor.getColumnIndex(WallpaperProvider.COLUMN_URL));
                        info.thumbnailUrl = cursor.getString(cursor.getColumnIndex(WallpaperProvider.COLUMN_THUMBNAIL));
                        info.videoPath = cursor.getString(cursor.getColumnIndex(WallpaperProvider.COLUMN_VIDEO_PATH));
                        info.title = cursor.getString(cursor.getColumnIndex(WallpaperProvider.COLUMN_TITLE));
                        list.add(info);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (upgrading) {
                // Not kept: the upgrade may still change the rows.
                return list;
            }
            wallpapers = list;
        }
        return wallpapers;
    }

    /** Drops the list read last, so the next read sees the provider's rows. */
    public synchronized void reset() {
        wallpapers = null;
    }

    /** Copies the picture into the local wallpaper folder and stores it as the user's. */
    public void saveToGallery(File file) {
        File dir = new File(context.getFilesDir(), WallpaperPaths.FolderPaths.LOCAL_PATH);
        File target = new File(dir, System.currentTimeMillis() + "_" + file.getName());
        try {
            dir.mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            add(WallpaperInfo.fromLocal(target.getAbsolutePath()));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /** Rebuilds the stored built-in list from the themes the service knows, once. */
    public void upgrade(ICustomizeService service) {
        ThreadUtils.execute(new UpgradeWithServiceTask(this, service));
    }

    public synchronized void beginUpgrade() {
        upgrading = true;
    }

    /** The upgrade is over: the next read sees its rows, and the Mine page refreshes. */
    public synchronized void finishUpgrade() {
        upgrading = false;
        wallpapers = null;
        EventBus.postNotification("notification_refresh_local_wallpaper");
    }

    public void notifyCallback(Callback callback) {
        if (callback != null) {
            callback.onUpgraded();
        }
    }

    /** Stores the wallpaper just set, off the main thread. */
    public static final class AddTask implements Runnable {
        private final WallpaperResources resources;
        private final WallpaperInfo info;

        public AddTask(WallpaperResources resources, WallpaperInfo info) {
            this.resources = resources;
            this.info = info;
        }

        @Override
        public void run() {
            resources.add(info);
        }
    }
}
