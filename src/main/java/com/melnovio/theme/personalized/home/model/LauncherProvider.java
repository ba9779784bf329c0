package com.melnovio.theme.personalized.home.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The favorites database of the home screen: what stands on which page and cell (favorites), the
 * page order (workspaceScreens) and the app launch record (statistics). LauncherContract holds the
 * URIs, content://AUTHORITY/TABLE and content://AUTHORITY/TABLE/ID.
 */
public class LauncherProvider extends ContentProvider {

    public static final String AUTHORITY = "com.melnovio.theme.personalized.home.settings";

    static final String DATABASE_NAME = "launcher.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_WORKSPACE_SCREENS = "workspaceScreens";
    static final String TABLE_STATISTICS = "statistics";

    /** The largest favorites id handed out so far; new items take the ids above it. */
    private static long maxId = -1;

    private DatabaseHelper openHelper;

    public static synchronized long getMaxId() {
        return maxId;
    }

    public static synchronized void updateMaxId(long id) {
        maxId = id;
    }

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        Cursor c = openHelper.getReadableDatabase().rawQuery("SELECT MAX(_id) FROM " + TABLE_FAVORITES, null);
        try {
            updateMaxId(c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0);
        } finally {
            c.close();
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String table = uri.getPathSegments().get(0);
        return (uri.getPathSegments().size() == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        Cursor c = openHelper.getReadableDatabase().query(args.table, projection, args.where, args.args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        if (TABLE_FAVORITES.equals(args.table) && !values.containsKey("_id")) {
            synchronized (LauncherProvider.class) {
                values.put("_id", ++maxId);
            }
        }
        long rowId = openHelper.getWritableDatabase().insert(args.table, null, values);
        if (rowId < 0) {
            return null;
        }
        if (TABLE_FAVORITES.equals(args.table) && rowId > getMaxId()) {
            updateMaxId(rowId);
        }
        Uri result = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Table, where clause and arguments from a URI, with the row id of a /TABLE/ID URI as a parameter. */
    static final class SqlArguments {
        final String table;
        final String where;
        final String[] args;

        SqlArguments(Uri uri, String selection, String[] selectionArgs) {
            table = uri.getPathSegments().get(0);
            if (uri.getPathSegments().size() == 1) {
                where = selection;
                args = selectionArgs;
            } else if (TextUtils.isEmpty(selection)) {
                where = "_id=?";
                args = new String[]{uri.getPathSegments().get(1)};
            } else {
                where = "_id=? AND (" + selection + ")";
                String[] all = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
                all[0] = uri.getPathSegments().get(1);
                if (selectionArgs != null) {
                    System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
                }
                args = all;
            }
        }
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(android.content.Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                    + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + " appWidgetProvider TEXT, iconPackage TEXT, iconResource TEXT, icon BLOB,"
                    + " rank INTEGER NOT NULL DEFAULT 0, restored INTEGER NOT NULL DEFAULT 0,"
                    + " options INTEGER NOT NULL DEFAULT 0, profileId INTEGER DEFAULT 0, category TEXT,"
                    + " modified INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_WORKSPACE_SCREENS + " (_id INTEGER PRIMARY KEY,"
                    + " screenRank INTEGER, modified INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_STATISTICS + " (_id INTEGER PRIMARY KEY, intent TEXT,"
                    + " source TEXT, modified INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
