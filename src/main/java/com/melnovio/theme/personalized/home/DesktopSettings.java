package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.lucky.view.ThemeView;
import com.melnovio.theme.personalized.home.lucky.view.WallpaperView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The claw game's prizes: one wallpaper and one theme fetched ahead (from the config's Wallpapers
 * and Themes lists) into the lucky directories, offered by the award boxes. A refresh, after a
 * prize was shown, fetches the next; without force it fetches only when none is kept.
 */
public final class DesktopSettings {
    private static final DesktopSettings INSTANCE = new DesktopSettings();
    private static final String PREF_WALLPAPER_URL = "lucky_award_wallpaper_url";
    private static final String PREF_THEME_PACKAGE = "lucky_award_theme_package";

    public WallpaperInfo wallpaperInfo;
    public Map<String, Object> themeInfo;
    private final Random random = new Random();

    public static DesktopSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isValid(File file) {
        return file.isFile() && file.length() > 0;
    }

    /** Takes up the prizes kept by an earlier run. */
    public void reset() {
        PrefsManager prefs = PrefsManager.getDefault();
        String url = prefs.getString(PREF_WALLPAPER_URL, null);
        wallpaperInfo = url == null ? null : lucky(url);
        themeInfo = null;
        String pkg = prefs.getString(PREF_THEME_PACKAGE, null);
        for (Object item : ConfigReader.getList("Themes", "Items")) {
            if (item instanceof Map && pkg != null && pkg.equals(((Map<?, ?>) item).get("PackageName"))) {
                themeInfo = themeMap((Map<?, ?>) item);
            }
        }
    }

    public void refreshWallpaper(boolean force) {
        if (!force && wallpaperInfo != null) {
            return;
        }
        List<?> items = ConfigReader.getList("Wallpapers", "Hot");
        if (items.isEmpty()) {
            return;
        }
        final String url = String.valueOf(((Map<?, ?>) items.get(random.nextInt(items.size()))).get("Url"));
        ThreadUtils.execute(() -> {
            if (fetch(url, new File(LauncherSettings.getDir(WallpaperView.DIR_NAME), "wallpaper"))) {
                wallpaperInfo = lucky(url);
                PrefsManager.getDefault().putString(PREF_WALLPAPER_URL, url);
            }
        });
    }

    public void refreshTheme(boolean force) {
        if (!force && themeInfo != null) {
            return;
        }
        List<?> items = ConfigReader.getList("Themes", "Items");
        if (items.isEmpty()) {
            return;
        }
        final Map<?, ?> item = (Map<?, ?>) items.get(random.nextInt(items.size()));
        ThreadUtils.execute(() -> {
            File dir = LauncherSettings.getDir(ThemeView.DIR_NAME);
            if (fetch(String.valueOf(item.get("IconUrl")), new File(dir, "icon"))
                    && fetch(String.valueOf(item.get("ThumbUrl")), new File(dir, "theme"))) {
                themeInfo = themeMap(item);
                PrefsManager.getDefault().putString(PREF_THEME_PACKAGE, String.valueOf(item.get("PackageName")));
            }
        });
    }

    private static WallpaperInfo lucky(String url) {
        WallpaperInfo info = new WallpaperInfo();
        info.type = WallpaperInfo.TYPE_LUCKY;
        info.url = url;
        return info;
    }

    private static Map<String, Object> themeMap(Map<?, ?> item) {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", item.get("PackageName"));
        map.put("Name", item.get("Name"));
        map.put("ShortDescription", item.get("Description"));
        return map;
    }

    private static boolean fetch(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(target);
    }
}
