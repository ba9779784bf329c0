package com.melnovio.theme.personalized.home;

import android.database.Cursor;

/** Rows of the launcher's statistics table (LauncherContract.StatisticsColumns). */
public final class StatisticsRecords {

    private StatisticsRecords() {
    }

    /** One recorded launch: the started intent as a URI, where it was started from, and when. */
    public static final class AppCursorRow {
        public final String intent;
        public final String source;
        public final long modified;

        public AppCursorRow(Cursor cursor) {
            intent = cursor.getString(cursor.getColumnIndexOrThrow("intent"));
            source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
            modified = cursor.getLong(cursor.getColumnIndexOrThrow("modified"));
        }
    }
}
