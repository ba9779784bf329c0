package com.melnovio.theme.personalized.home.safebox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One photo or video: where it is now, where it came from (its folder names the group), and when
 * it was last changed. Equal by path; sorted newest first.
 */
public class FileInfo implements Parcelable, Comparable<FileInfo> {
    public String path;
    public String originalPath;
    public long modified;

    public FileInfo(String path, String originalPath, long modified) {
        this.path = path;
        this.originalPath = originalPath;
        this.modified = modified;
    }

    protected FileInfo(Parcel in) {
        path = in.readString();
        originalPath = in.readString();
        modified = in.readLong();
    }

    /** Name of the folder the file came from. */
    public String getFolderName() {
        File parent = new File(originalPath).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    @Override
    public int compareTo(FileInfo other) {
        return Long.compare(other.modified, modified);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileInfo && path.equals(((FileInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(originalPath);
        dest.writeLong(modified);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
