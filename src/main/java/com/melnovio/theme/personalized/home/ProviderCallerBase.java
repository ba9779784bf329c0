package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a content provider's call() method; a missing or failing provider gives null.
 */
public class ProviderCallerBase {

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return call(AppContext.getAppContext(), uri, method, arg, extras);
    }

    /** Calls the provider of that authority. */
    public static Bundle call(String authority, String method, String arg, Bundle extras) {
        return call(Uri.parse("content://" + authority), method, arg, extras);
    }
}
