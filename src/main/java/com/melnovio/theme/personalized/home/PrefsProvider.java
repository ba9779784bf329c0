package com.melnovio.theme.personalized.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Serves ComponentHelper's preference files to every process of the app (call() with get/put),
 * and notifies content://AUTHORITY/NAME/KEY when a key changes.
 */
public final class PrefsProvider extends ContentProvider {

    static final String METHOD_GET = "get";
    static final String METHOD_PUT = "put";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_VALUE = "value";
    static final String EXTRA_NOW = "now";

    static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".prefs");
    }

    static Uri keyUri(Context context, String name, String key) {
        return uri(context).buildUpon().appendPath(name).appendPath(key).build();
    }

    static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void putValue(Bundle bundle, Object value) {
        if (value instanceof Boolean) {
            bundle.putBoolean(EXTRA_VALUE, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(EXTRA_VALUE, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(EXTRA_VALUE, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(EXTRA_VALUE, (Float) value);
        } else if (value instanceof String) {
            bundle.putString(EXTRA_VALUE, (String) value);
        }
    }

    /** Writes value (null removes the key) and tells observers of the key. */
    static void write(Context context, String name, String key, Object value, boolean now) {
        SharedPreferences.Editor editor = prefs(context, name).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.remove(key);
        }
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
        context.getContentResolver().notifyChange(keyUri(context, name, key), null);
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        Context context = getContext();
        String name = extras == null ? ComponentHelper.DEFAULT_NAME : extras.getString(EXTRA_NAME, ComponentHelper.DEFAULT_NAME);
        Bundle result = new Bundle();
        if (METHOD_GET.equals(method)) {
            putValue(result, prefs(context, name).getAll().get(key));
        } else if (METHOD_PUT.equals(method)) {
            write(context, name, key, extras.get(EXTRA_VALUE), extras.getBoolean(EXTRA_NOW));
        } else {
            return null;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
