/*
 * Parcelable description of a wallpaper category: title, description, name, url and a list of
 * WallpaperInfo items. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. Identity rests on the name alone: equals and
 * hashCode use only name, and equals also accepts a plain String compared ignoring case.
 */
package com.melnovio.theme.personalized.home.customize;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo implements Parcelable {
    public String title;
    public String description;
    public String name;
    public String url;
    //Wallpapers in this category
    public List<WallpaperInfo> wallpapers = new ArrayList<>();

    private CategoryInfo() {
    }

    protected CategoryInfo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        // Fills the list created by the field initializer, which runs before this constructor
        // body, so wallpapers is non-null here.
        in.readTypedList(wallpapers, WallpaperInfo.CREATOR);
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeTypedList(wallpapers);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        // Same instance, so result stays true.
        if (this == o) {

        } else if (o instanceof String) {
            // A String match ignores case, e.g. name "Nature" equals "nature"; a null name matches
            // no String.
            result = (this.name != null && this.name.equalsIgnoreCase((String) o));
        } else if (o instanceof CategoryInfo) {
            CategoryInfo that = (CategoryInfo) o;
            if (this.name != null) {
                result = this.name.equals(that.name);
            } else {
                result = that.name == null;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }
}
