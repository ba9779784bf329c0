/*
 * Holds a wallpaper package's descriptive strings and its list of WallpaperInfo entries, and
 * flattens them into a Parcel and back so the whole package can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with the typed list last.
 */
package com.melnovio.theme.personalized.home.customize.wallpaperpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPackageInfo implements Parcelable {
    /**
     * Starts as an empty list, so the Parcel constructor fills this list in place and a
     * default-constructed package never holds a null list.
     */
    public List<WallpaperInfo> wallpapers = new ArrayList<>();
    public String title, description, thumbnailUrl, sourceUrl, version;

    public WallpaperPackageInfo() {
    }

    protected WallpaperPackageInfo(Parcel in) {
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        sourceUrl = in.readString();
        version = in.readString();
        in.readTypedList(wallpapers, WallpaperInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(sourceUrl);
        dest.writeString(version);
        dest.writeTypedList(wallpapers);
    }

    /**
     * The Parcelable machinery uses this to rebuild instances: createFromParcel hands off to the
     * protected constructor, and newArray only allocates empty slots.
     */
    public static final Creator<WallpaperPackageInfo> CREATOR = new Creator<WallpaperPackageInfo>() {
        @Override
        public WallpaperPackageInfo createFromParcel(Parcel in) {
            return new WallpaperPackageInfo(in);
        }

        @Override
        public WallpaperPackageInfo[] newArray(int size) {
            return new WallpaperPackageInfo[size];
        }
    };
}
