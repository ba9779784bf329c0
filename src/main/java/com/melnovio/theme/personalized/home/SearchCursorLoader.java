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

    public SearchCursorLoader(Context context, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        super(context, uri, strArr, str, strArr2, str2);
    }
}
