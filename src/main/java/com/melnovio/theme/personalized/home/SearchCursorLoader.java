/*
 * A CursorLoader that takes the usual query arguments. Any exception thrown while loading in the
 * background becomes a null cursor, so a failing query delivers no data instead of an error.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

public final class SearchCursorLoader extends CursorLoader {
    @Override // android.content.AsyncTaskLoader
    public final Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (Exception e) {
            return null;
        }
    }

    public SearchCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
