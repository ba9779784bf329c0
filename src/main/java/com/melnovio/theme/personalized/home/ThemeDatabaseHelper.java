/*
 * Opens the contact_call_themes.db SQLite file at schema version 1 and creates a theme table that
 * stores each contact's name, number, photo URI and theme id, keyed by an integer _id.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {

    public enum ThemeDbAction {
        INSERT,
        UPDATE,
        DELETE
    }

    public ThemeDatabaseHelper(Context context) {
        super(context, "contact_call_themes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The create statement runs in a transaction that is committed only if it succeeds.
        db.beginTransaction();
        try {
            String CREATE_THEME_TABLE = "CREATE TABLE IF NOT EXISTS theme"
                    + String.format("(%s INTEGER PRIMARY KEY, " +
                                    "%s VARCHAR, " +
                                    "%s VARCHAR, " +
                                    "%s VARCHAR, " +
                                    "%s INTEGER " +
                                    ")",
                            "_id",
                            "name",
                            "number",
                            "photo_uri",
                            "theme_id"
                    );
            db.execSQL(CREATE_THEME_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all its rows, then builds it again empty through
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS theme");
        onCreate(db);
    }
}
