package com.melnovio.theme.personalized.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

/**
 * The store of the apps' measured traffic: each load's bytes per app with its time, kept 31
 * days, and the latest figure per app.
 */
public final class MobileUsageQuery extends SQLiteOpenHelper {

    static final String TABLE = "traffic";
    static final String LATEST = "latest_traffic";
    private static final long KEEP = 31L * 24L * 60L * 60L * 1000L;

    private static MobileUsageQuery instance;

    /**
     * What a load does with its traffic: save it as a new record unless it is the first load.
     */
    public static final class LoadOptions {
        public final int startDate;
        public final boolean save;
        public final boolean firstLaunch;

        public LoadOptions(int startDate, boolean save) {
            this.startDate = startDate;
            this.save = save;
            this.firstLaunch = getInstance().isEmpty();
        }
    }

    private MobileUsageQuery() {
        super(AppContext.getAppContext(), "mobile_usage.db", null, 1);
    }

    public static synchronized MobileUsageQuery getInstance() {
        if (instance == null) {
            instance = new MobileUsageQuery();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT, uid INTEGER, bytes INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE " + LATEST + " (package_name TEXT PRIMARY KEY, uid INTEGER, bytes INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    boolean isEmpty() {
        Cursor cursor = getReadableDatabase().query(LATEST, new String[]{"package_name"}, null, null, null, null, null, "1");
        try {
            return !cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Records each app's traffic since its latest figure.
     */
    public synchronized void saveTraffic(List<HSAppUsageInfo> list) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        for (HSAppUsageInfo info : list) {
            long bytes = info.trafficBytes - latestBytes(db, info.getPackageName());
            if (bytes <= 0) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("package_name", info.getPackageName());
            values.put("uid", info.getUid());
            values.put("bytes", bytes);
            values.put("time", now);
            db.insert(TABLE, null, values);
        }
    }

    public void persist(List<HSAppUsageInfo> list) {
        persist(list, null);
    }

    /**
     * Keeps each app's latest figure.
     */
    public synchronized void persist(List<HSAppUsageInfo> list, LoadOptions options) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        for (HSAppUsageInfo info : list) {
            ContentValues values = new ContentValues();
            values.put("package_name", info.getPackageName());
            values.put("uid", info.getUid());
            values.put("bytes", info.trafficBytes);
            values.put("time", now);
            db.insertWithOnConflict(LATEST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Drops the records older than the kept days.
     */
    public synchronized void clearData() {
        getWritableDatabase().delete(TABLE, "time < ?", new String[]{String.valueOf(System.currentTimeMillis() - KEEP)});
    }

    public long queryTotal(long startTime, long endTime) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(bytes) FROM " + TABLE + " WHERE time >= ? AND time <= ?",
                new String[]{String.valueOf(startTime), String.valueOf(endTime)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Per app, the bytes recorded from startTime on.
     */
    public Cursor queryByApp(String[] packages, long startTime) {
        StringBuilder where = new StringBuilder("time >= ?");
        String[] args = new String[packages.length + 1];
        args[0] = String.valueOf(startTime);
        if (packages.length > 0) {
            where.append(" AND package_name IN (");
            for (int i = 0; i < packages.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i + 1] = packages[i];
            }
            where.append(")");
        }
        return getReadableDatabase().query(TABLE, new String[]{"package_name", "SUM(bytes) AS mobile_usage"},
                where.toString(), args, "package_name", null, null);
    }

    private static long latestBytes(SQLiteDatabase db, String packageName) {
        Cursor cursor = db.query(LATEST, new String[]{"bytes"}, "package_name = ?", new String[]{packageName}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
