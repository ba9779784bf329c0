package com.melnovio.theme.personalized.home.customize;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One wallpaper: a built-in or saved picture, an online picture (url and thumbnail), a live
 * wallpaper (a pack name, with a video path when it has one) or a 3D wallpaper (a layer set name).
 */
public class WallpaperInfo implements Parcelable {
    public static final int TYPE_BUILT_IN = 0;
    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_3D = 3;
    public static final int TYPE_LUCKY = 4;
    public static final int TYPE_LIVE = 5;

    public int type;
    /** The picture, or the pack name of a live or 3D wallpaper. */
    public String url;
    public String thumbnailUrl;
    public String videoPath;
    public String title;
    /** The full-size picture behind a thumbnail, when it differs. */
    public Detail detail;

    public static final class Detail {
        public String url;

        Detail(String url) {
            this.url = url;
        }
    }

    public WallpaperInfo() {
    }

    protected WallpaperInfo(Parcel in) {
        type = in.readInt();
        url = in.readString();
        thumbnailUrl = in.readString();
        videoPath = in.readString();
        title = in.readString();
        String detailUrl = in.readString();
        detail = detailUrl == null ? null : new Detail(detailUrl);
    }

    private static WallpaperInfo create(int type, String url, String thumbnailUrl) {
        WallpaperInfo info = new WallpaperInfo();
        info.type = type;
        info.url = url;
        info.thumbnailUrl = thumbnailUrl;
        return info;
    }

    /** An online picture by its url. */
    public static WallpaperInfo fromOnline(String url) {
        WallpaperInfo info = create(TYPE_ONLINE, url, url);
        info.detail = new Detail(url);
        return info;
    }

    /** A picture saved on the device, by its file path. */
    public static WallpaperInfo fromLocal(String path) {
        return create(TYPE_LOCAL, path, path);
    }

    public static WallpaperInfo fromUrls(String url, String thumbnailUrl) {
        WallpaperInfo info = create(TYPE_ONLINE, url, thumbnailUrl);
        info.detail = new Detail(url);
        return info;
    }

    /**
     * Reads "type|name" ("live|Stars", "3d|Ocean"), as selling-point tips carry it; anything else
     * is an online picture url.
     */
    public static WallpaperInfo fromString(String content) {
        if (content != null && content.startsWith("live|")) {
            return createLiveWallpaper(content.substring(5));
        }
        if (content != null && content.startsWith("3d|")) {
            return create3DWallpaper(content.substring(3));
        }
        return fromOnline(content);
    }

    public static WallpaperInfo createLiveWallpaper(String name) {
        WallpaperInfo info = create(TYPE_LIVE, name, null);
        info.title = name;
        return info;
    }

    public static WallpaperInfo create3DWallpaper(String name) {
        WallpaperInfo info = create(TYPE_3D, name, null);
        info.title = name;
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return TextUtils.isEmpty(thumbnailUrl) ? url : thumbnailUrl;
    }

    public static final Creator<WallpaperInfo> CREATOR = new Creator<WallpaperInfo>() {
        @Override
        public WallpaperInfo createFromParcel(Parcel in) {
            return new WallpaperInfo(in);
        }

        @Override
        public WallpaperInfo[] newArray(int size) {
            return new WallpaperInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoPath);
        dest.writeString(title);
        dest.writeString(detail == null ? null : detail.url);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WallpaperInfo && ((WallpaperInfo) o).type == type
                && TextUtils.equals(((WallpaperInfo) o).url, url);
    }

    @Override
    public int hashCode() {
        return url == null ? type : url.hashCode() * 31 + type;
    }
}
