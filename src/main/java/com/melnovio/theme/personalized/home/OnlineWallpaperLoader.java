package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the online wallpapers of a page from config "Wallpapers" (Hot, New, Live, 3D: Url,
 * ThumbUrl, Title, Video), and hands out the playable path of a live wallpaper's video.
 */
public final class OnlineWallpaperLoader {
    private static final OnlineWallpaperLoader INSTANCE = new OnlineWallpaperLoader();

    public interface WallpaperLoadListener {
        void onWallpapersLoaded(List<WallpaperInfo> wallpapers);

        void onLoadReset();
    }

    public interface VideoPathListener {
        void onVideoPathReady(String videoPath);
    }

    public static OnlineWallpaperLoader getInstance() {
        return INSTANCE;
    }

    /** The wallpapers of the config section, delivered on the main thread. */
    public void load(final String section, final WallpaperLoadListener listener) {
        final List<WallpaperInfo> wallpapers = new ArrayList<>();
        for (Object entry : ConfigReader.getList("Wallpapers", section)) {
            Map<String, ?> map = (Map<String, ?>) entry;
            WallpaperInfo info;
            if ("Live".equals(section)) {
                info = WallpaperInfo.createLiveWallpaper(String.valueOf(map.get("Name")));
                info.thumbnailUrl = (String) map.get("ThumbUrl");
                info.videoPath = (String) map.get("Video");
            } else if ("3D".equals(section)) {
                info = WallpaperInfo.create3DWallpaper(String.valueOf(map.get("Name")));
                info.thumbnailUrl = (String) map.get("ThumbUrl");
            } else {
                info = WallpaperInfo.fromUrls((String) map.get("Url"), (String) map.get("ThumbUrl"));
                info.title = (String) map.get("Title");
            }
            wallpapers.add(info);
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoadReset();
                listener.onWallpapersLoaded(wallpapers);
            }
        });
    }

    /** A video path that is an existing file or a URL is handed on as is; others give nothing. */
    public void loadVideoPath(final String key, final VideoPathListener listener) {
        if (key.startsWith("http://") || key.startsWith("https://") || new File(key).isFile()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoPathReady(key);
                }
            });
        }
    }
}
