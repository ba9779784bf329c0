package net.vallara.trident.inner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the app-event analytics (Trident) service's provider. No analytics server runs:
 * events, user ids and session calls are accepted and dropped.
 */
public class TridentProvider extends ContentProvider {

    /** Uri of this provider for event calls. */
    public static Uri S(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".net.vallara.trident.TridentProvider");
    }

    /** Uri of this provider for session calls. */
    public static Uri Y(Context context) {
        return S(context);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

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
