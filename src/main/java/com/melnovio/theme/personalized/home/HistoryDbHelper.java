/*
 * Opens search.db at schema version 1 and creates its one history table on first use. Each row
 * holds the query text in content and, as HistoryDb writes it, a millisecond timestamp in
 * lastQueryTime.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {
    HistoryDbHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // HistoryDb reads _id as column 0 when deleting rows. lastQueryTime falls back to -1 when
        // an insert omits it.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, lastQueryTime INTEGER NOT NULL DEFAULT -1);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
