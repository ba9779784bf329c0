package com.melnovio.theme.personalized.home.customize;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.WallpaperResources;

/**
 * The local wallpapers (built-in, set, saved, live and 3D ones), one row each with its type, shared
 * by the launcher and the customize process. call("applyWallpaper") records a live or 3D wallpaper
 * the user just set (extra wallpaper_info).
 */
public class WallpaperProvider extends ContentProvider {
    public static final String AUTHORITY = "com.melnovio.theme.personalized.home.wallpapers";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/wallpapers");
    public static final String TABLE = "wallpapers";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_VIDEO_PATH = "video_path";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TIME = "time";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "wallpapers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_TYPE + " INTEGER, " + COLUMN_URL + " TEXT, " + COLUMN_THUMBNAIL + " TEXT, "
                        + COLUMN_VIDEO_PATH + " TEXT, " + COLUMN_TITLE + " TEXT, " + COLUMN_TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("applyWallpaper".equals(method) && extras != null) {
            extras.setClassLoader(WallpaperInfo.class.getClassLoader());
            WallpaperInfo info = extras.getParcelable("wallpaper_info");
            if (info != null) {
                WallpaperResources.getInstance().add(info);
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange() {
        Context context = getContext();
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
