package com.melnovio.theme.personalized.home.notificationcleaner.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.NotificationInfo2;
import com.melnovio.theme.personalized.home.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage of the notification cleaner: the notifications it intercepted, the apps the user keeps
 * out of it (the unblock list) and the apps it blocked; its switches live in preferences. Rows of
 * "notifications" are package_name, title, text and post_time.
 */
public class NotificationCleanerProvider extends ContentProvider {

    static final String PREFS = "launcher_notification_cleaner";
    static final String PREF_ENABLED = "pref_key_notification_cleaner_enabled";
    static final String PREF_ORGANIZER = "pref_key_notification_organizer_enabled";
    static final String PREF_SEEN_ORGANIZER = "pref_key_notification_organizer_seen";
    static final String PREF_TOAST_TIME = "pref_key_notification_last_toast_time";

    private static final int NOTIFICATIONS = 1;
    private static final int SETTINGS = 2;
    private static final int APPS = 3;
    private static final int BLOCKED_APPS = 4;
    private static final int UNBLOCK_LIST = 5;

    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".notification_cleaner";
    }

    private static Uri uri(Context context, String path) {
        return Uri.parse("content://" + getAuthority(context) + "/" + path);
    }

    public static Uri getContentUri(Context context) {
        return uri(context, "notifications");
    }

    public static Uri getNotificationsUri(Context context) {
        return getContentUri(context);
    }

    public static Uri getSettingsUri(Context context) {
        return uri(context, "settings");
    }

    public static Uri getAppsUri(Context context) {
        return uri(context, "apps");
    }

    public static Uri getBlockedAppsUri(Context context) {
        return uri(context, "blocked_apps");
    }

    public static Uri getUnblockListUri(Context context) {
        return uri(context, "unblock_list");
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(PREFS);
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(PREF_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        prefs().putBoolean(PREF_ENABLED, enabled);
        AppContext.getAppContext().getContentResolver().notifyChange(getSettingsUri(AppContext.getAppContext()), null);
    }

    public static boolean isCleanerEnabled() {
        return isSupported() && isEnabled();
    }

    public static boolean isOrganizerEnabled() {
        return prefs().getBoolean(PREF_ORGANIZER, false);
    }

    public static void setOrganizerEnabled(boolean enabled) {
        prefs().putBoolean(PREF_ORGANIZER, enabled);
        prefs().putBoolean(PREF_SEEN_ORGANIZER, true);
        // The guide's button and the settings' switch turn the organizer on: the cleaner takes
        // notifications in from then on.
        if (enabled) {
            setEnabled(true);
        }
    }

    /** Listener access was just granted: the cleaner and its organizer start collecting. */
    public static void onAccessGranted() {
        setOrganizerEnabled(true);
    }

    public static boolean hasSeenOrganizer() {
        return prefs().getBoolean(PREF_SEEN_ORGANIZER, false);
    }

    /**
     * The ignore list is the organizer under the settings screen's name.
     */
    public static void setIgnoreListEnabled(boolean enabled) {
        prefs().putBoolean(PREF_ORGANIZER, enabled);
    }

    /**
     * Every other app's notifications are intercepted unless the app is on the unblock list.
     */
    public static boolean isBlockedPackage(String packageName) {
        final Context context = AppContext.getAppContext();
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(getUnblockListUri(context), new String[]{"package_name"},
                "package_name=?", new String[]{packageName}, null)) {
            return cursor == null || cursor.getCount() == 0;
        }
    }

    public static int getNotificationCount() {
        final Context context = AppContext.getAppContext();
        try (Cursor cursor = context.getContentResolver().query(getContentUri(context), new String[]{"id"}, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    public static int getCount() {
        return getNotificationCount();
    }

    /**
     * The packages with intercepted notifications, the latest first.
     */
    public static List<String> getNotifiedPackages() {
        final List<String> packages = new ArrayList<>();
        for (NotificationInfo2 info : loadNotifications()) {
            if (!packages.contains(info.packageName)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * The intercepted notifications, the latest first.
     */
    public static List<NotificationInfo2> loadNotifications() {
        final Context context = AppContext.getAppContext();
        final List<NotificationInfo2> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(getContentUri(context),
                new String[]{"id", "package_name", "title", "text", "post_time"}, null, null, "post_time DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                final NotificationInfo2 info = new NotificationInfo2();
                info.notificationKey = cursor.getLong(0);
                info.packageName = cursor.getString(1);
                info.title = cursor.getString(2);
                info.tag = cursor.getString(3);
                info.timestamp = cursor.getLong(4);
                list.add(info);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public boolean onCreate() {
        final String authority = getAuthority(getContext());
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "notifications", NOTIFICATIONS);
        matcher.addURI(authority, "notifications/#", NOTIFICATIONS);
        matcher.addURI(authority, "settings", SETTINGS);
        matcher.addURI(authority, "apps", APPS);
        matcher.addURI(authority, "blocked_apps", BLOCKED_APPS);
        matcher.addURI(authority, "unblock_list", UNBLOCK_LIST);
        helper = new SQLiteOpenHelper(getContext(), "notification_cleaner.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, title TEXT, text TEXT, post_time INTEGER)");
                db.execSQL("CREATE TABLE blocked_apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE unblock_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        switch (matcher.match(uri)) {
            case NOTIFICATIONS:
                return "notifications";
            case APPS:
            case BLOCKED_APPS:
                return "blocked_apps";
            case UNBLOCK_LIST:
                return "unblock_list";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String table = table(uri);
        final long id = helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (table.equals("notifications")) {
            // a blocked notification also marks its app as blocked
            final ContentValues app = new ContentValues();
            app.put("package_name", values.getAsString("package_name"));
            helper.getWritableDatabase().insertWithOnConflict("blocked_apps", null, app, SQLiteDatabase.CONFLICT_IGNORE);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        final Bundle out = new Bundle();
        final String packageName = extras == null ? null : extras.getString("EXTRA_APP_PACKAGE_NAME");
        if ("METHOD_ADD_APP_TO_UNBLOCK_LIST".equals(method) && packageName != null) {
            final ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            helper.getWritableDatabase().insertWithOnConflict("unblock_list", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            getContext().getContentResolver().notifyChange(getUnblockListUri(getContext()), null);
        } else if ("METHOD_REMOVE_APP_FROM_UNBLOCK_LIST".equals(method) && packageName != null) {
            helper.getWritableDatabase().delete("unblock_list", "package_name=?", new String[]{packageName});
            getContext().getContentResolver().notifyChange(getUnblockListUri(getContext()), null);
        } else if ("METHOD_GET_LAST_MAKING_TOAST_TIME".equals(method)) {
            out.putLong("EXTRA_KEY_TIME_MILLIS", prefs().getLong(PREF_TOAST_TIME, 0L));
        } else if ("METHOD_SET_LAST_MAKING_TOAST_TIME".equals(method) && extras != null) {
            prefs().putLong(PREF_TOAST_TIME, extras.getLong("EXTRA_KEY_TIME_MILLIS"));
        }
        return out;
    }
}
