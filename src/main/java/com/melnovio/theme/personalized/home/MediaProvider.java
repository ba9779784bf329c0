/*
 * Abstract source of media content keyed by path strings. Subclasses report whether a path is
 * supported or excluded and count and list its items from a given position. They also supply a
 * Uri, display name, cached child bitmaps and thumbnails for a path.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 媒体内容抽象类
 *
 */
public abstract class MediaProvider {

    protected static final String TAG = MediaProvider.class.getSimpleName();

    public abstract int getItemCount(String path);

    public abstract ArrayList<HashMap<String,Object>> getItems(String path, long position);

    public abstract ArrayList<ConfettiScene.CachedBitmap> getChildren(String path);

    public abstract boolean isSupported(String path);

    /**
     * 获取指定路径的 Uri
     */
    public abstract Uri getUri(String path);

    public abstract String getDisplayName(String path);

    public abstract boolean isExcluded(String path);

    /**
     * 获取缩略图
     */
    public abstract Bitmap getThumbnail(String path, String name);
}
