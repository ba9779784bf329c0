/*
 * Opens the app_icons.db SQLite file at schema version 8 with a cache table for icons and labels
 * and an icon_pack table. Any change in version, up or down, drops and recreates the cache table,
 * so cached rows are rebuilt rather than migrated.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class IconDatabaseHelper extends SQLiteOpenHelper {

    public IconDatabaseHelper(Context context) {
        // Raising or lowering this number triggers onUpgrade or onDowngrade the next time the
        // database is opened.
        super(context, "app_icons.db", null, 8);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Rows are keyed by component name and profile id together, so the same component can have
        // one row per user profile.
        db.execSQL("CREATE TABLE IF NOT EXISTS cache (componentName TEXT NOT NULL, profileId INTEGER NOT NULL, " +
                "lastUpdated INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 0, icon BLOB, icon_low_res BLOB, " +
                "label TEXT, system_state TEXT, PRIMARY KEY (componentName, profileId) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS icon_pack (componentName TEXT NOT NULL, profileId INTEGER " +
                "NOT NULL, imageSrc TEXT, enabled INTEGER NOT NULL DEFAULT 1, PRIMARY KEY (componentName, profileId) );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old and new versions always differ when this is called, so every upgrade clears the
        // cache table.
        if (oldVersion != newVersion) {
            dropAllTables(db);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropAllTables(db);
        }
    }

    /**
     * icon_pack is not dropped here, so its rows persist; onCreate's IF NOT EXISTS then leaves
     * that table as it is and only recreates cache.
     */
    final void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS icons");
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }
}
