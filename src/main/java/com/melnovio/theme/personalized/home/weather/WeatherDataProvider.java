package com.melnovio.theme.personalized.home.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the saved cities with their last weather report (raw JSON in "weather"), ordered by rank.
 * CONTENT_URI and CITIES_URI both read and write the one cities table; a change is announced on
 * both. A new row without a rank goes first when local, else last.
 */
public class WeatherDataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.melnovio.theme.personalized.home.weather";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/weather");
    public static final Uri CITIES_URI = Uri.parse("content://" + AUTHORITY + "/cities");

    static final String TABLE = "cities";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "weather.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " queryId TEXT, displayName TEXT, weather TEXT,"
                        + " lastQueryTime INTEGER DEFAULT -1, needsUpdate INTEGER DEFAULT 0,"
                        + " isLocal INTEGER DEFAULT 0, rank INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CITIES_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("rank")) {
            Boolean local = row.getAsBoolean("isLocal");
            int rank = 0;
            boolean first = local != null && local;
            Cursor cursor = db.rawQuery("SELECT " + (first ? "MIN" : "MAX") + "(rank) FROM " + TABLE, null);
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    rank = cursor.getInt(0) + (first ? -1 : 1);
                }
            } finally {
                cursor.close();
            }
            row.put("rank", rank);
        }
        long id = db.insert(TABLE, null, row);
        notifyChange();
        return id < 0 ? null : Uri.withAppendedPath(CITIES_URI, String.valueOf(id));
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

    private void notifyChange() {
        Context context = getContext();
        context.getContentResolver().notifyChange(CITIES_URI, null);
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
