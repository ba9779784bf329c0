/*
 * Keeps recent search queries in the history table of a single static HistoryDbHelper, created
 * when the class loads. addQuery runs on ThreadUtils' executor. It first deletes an earlier row
 * with the same text, then trims old rows, then inserts the query with the current time, so a
 * repeated query moves to the top of queryRecent's newest-first order. queryRecent and
 * clearHistory run on the caller's thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentValues;
import android.database.Cursor;

public final class HistoryDb {
    private static HistoryDbHelper dbHelper = new HistoryDbHelper(AppContext.getAppContext());

    public static Cursor queryRecent() {
        // Newest first by lastQueryTime; the caller receives the open cursor and has to close it.
        return dbHelper.getReadableDatabase().query("history", null, null, null, null, null, "lastQueryTime desc");
    }

    public static void addQuery(final String query) {
        ThreadUtils.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Cursor cursor = null;
                try {
                    // For duplicate text, the first matching row is deleted by its _id (column 0)
                    // before the fresh insert below.
                    cursor = HistoryDb.dbHelper.getReadableDatabase().query("history", null, "content = ?", new String[]{query}, null, null, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        HistoryDb.dbHelper.getWritableDatabase().execSQL("delete from history where _id = " + cursor.getInt(0));
                    }
                    cursor.close();
                    // Once six entries are stored, the first row is dropped.
                    cursor = HistoryDb.dbHelper.getReadableDatabase().query("history", null, null, null, null, null, null);
                    if (cursor.getCount() >= 6) {
                        cursor.moveToFirst();
                        HistoryDb.dbHelper.getWritableDatabase().execSQL("delete from history where _id = " + cursor.getInt(0));
                    }
                    cursor.close();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The insert comes after trimming. With six rows stored, trimming leaves five and
                // this insert brings the count back to six.
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", query);
                contentValues.put("lastQueryTime", Long.valueOf(System.currentTimeMillis()));
                HistoryDb.dbHelper.getWritableDatabase().insert("history", null, contentValues);
            }
        });
    }

    public static void clearHistory() {
        dbHelper.getWritableDatabase().execSQL("DELETE FROM history;VACUUM;");
    }
}
