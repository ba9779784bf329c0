package com.melnovio.theme.personalized.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads of the call themes' media. Each task (url, file, theme id) is kept in table
 * "tasksmanger" until its file is complete, so unfinished downloads are taken up again on reload.
 */
public final class TaskManger {
    /** Posted when a task's file is complete. */
    public static final String MEDIA_DOWNLOADED = "screen_flash_media_downloaded";

    private static TaskManger instance;

    public final DbHelper dbHelper;

    private TaskManger(Context context) {
        dbHelper = new DbHelper(context);
    }

    public static synchronized TaskManger getInstance() {
        if (instance == null) {
            instance = new TaskManger(AppContext.getAppContext());
        }
        return instance;
    }

    /** Records the task and downloads the file unless it is there already. */
    public void save(String url, String file, int themeId) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", file);
        values.put("theme_id", themeId);
        values.put("done", new File(file).exists() ? 1 : 0);
        dbHelper.database.insertWithOnConflict("tasksmanger", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (!new File(file).exists()) {
            start(url, file);
        }
    }

    public boolean isDone(String url) {
        Cursor cursor = dbHelper.database.query("tasksmanger", new String[]{"done"}, "url=?", new String[]{url}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    /** Starts again every download not finished. */
    public void reload() {
        Cursor cursor = dbHelper.database.query("tasksmanger", new String[]{"url", "path"}, "done=0", null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                start(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void start(final String url, final String file) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (download(url, file)) {
                    ContentValues values = new ContentValues();
                    values.put("done", 1);
                    dbHelper.database.update("tasksmanger", values, "url=?", new String[]{url});
                    EventBus.post(MEDIA_DOWNLOADED);
                }
            }
        });
    }

    /** Writes the url's content to file, through a temporary file. */
    static boolean download(String url, String file) {
        File target = new File(file);
        File temp = new File(file + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            ErrorLogger.log(e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static final class DbHelper extends SQLiteOpenHelper {
        public final SQLiteDatabase database;

        DbHelper(Context context) {
            super(context, "screen_flash_tasks.db", null, 1);
            database = getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE tasksmanger (url TEXT PRIMARY KEY, path TEXT, theme_id INTEGER, done INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
