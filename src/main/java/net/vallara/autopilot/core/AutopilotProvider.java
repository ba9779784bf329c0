package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the A/B testing (Autopilot) service's provider. No test server runs: a topic has no
 * variation, so every lookup falls back to the caller's default, and events and session calls are
 * accepted and dropped.
 */
public class AutopilotProvider extends ContentProvider {

    /** Uri string of this provider for variation and event calls. */
    public static String S(Context context) {
        return "content://" + context.getPackageName() + ".net.vallara.autopilot.AutopilotProvider";
    }

    /** Uri string of this provider for session calls. */
    public static String Y(Context context) {
        return S(context);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers every call with an empty bundle: CALL_GET_VARIATION_TO_TEST_NOW finds no value.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return new Bundle();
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
