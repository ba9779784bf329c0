package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live wallpaper that is set (pref live_wallpaper_name): its unpacked folder under
 * wallpapers/live, its textures (shader-textures/*.png) and its pictures, read for the wallpaper
 * services.
 */
public final class BitmapDecoder extends MediaProvider {
    private static final BitmapDecoder INSTANCE = new BitmapDecoder();

    /** The textures of the folder loaded last, kept for the renderer. */
    public ShaderTextureCache textureCache;

    public static BitmapDecoder getInstance() {
        return INSTANCE;
    }

    /** The folder that holds the unpacked live wallpapers. */
    public static File getDirectory() {
        return LauncherSettings.getStorageDir(WallpaperPaths.FolderPaths.LIVE_PATH);
    }

    public static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** The name (and folder) of the live wallpaper set. */
    public String getName() {
        return PrefsManager.getInstance().getString("live_wallpaper_name", "");
    }

    public boolean isCached(String folder) {
        return textureCache != null && folder.equals(textureCache.folderName);
    }

    private static File[] textures(String path) {
        File[] files = new File(new File(getDirectory(), path), "shader-textures").listFiles();
        return files == null ? new File[0] : files;
    }

    @Override
    public int getItemCount(String path) {
        return textures(path).length;
    }

    @Override
    public ArrayList<HashMap<String, Object>> getItems(String path, long position) {
        return new ArrayList<>();
    }

    /** Each texture of the folder, at the origin and without depth. */
    @Override
    public ArrayList<ConfettiScene.CachedBitmap> getChildren(String path) {
        ArrayList<ConfettiScene.CachedBitmap> children = new ArrayList<>();
        for (File file : textures(path)) {
            Bitmap bitmap = decode(file);
            if (bitmap != null) {
                children.add(new ConfettiScene.CachedBitmap(bitmap, 0, 0, 0));
            }
        }
        return children;
    }

    @Override
    public boolean isSupported(String path) {
        return new File(getDirectory(), path).isDirectory();
    }

    @Override
    public Uri getUri(String path) {
        return Uri.fromFile(new File(getDirectory(), path));
    }

    @Override
    public String getDisplayName(String path) {
        return path;
    }

    @Override
    public boolean isExcluded(String path) {
        return !isSupported(path);
    }

    /** The folder's picture name.png, or null. */
    @Override
    public Bitmap getThumbnail(String path, String name) {
        File file = new File(new File(getDirectory(), path), name + ".png");
        return file.isFile() ? decode(file) : null;
    }
}
