package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of one of the app's content providers, which may live in another process, with a
 * few retries while it gives no answer. A provider is named by its Uri or by its authority.
 */
public class ProviderCallerBase {

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context == null || uri == null) {
            return null;
        }
        return ProviderCallHelper.callProvider(context, uri, method, arg, extras);
    }

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return call(AppContext.getAppContext(), uri, method, arg, extras);
    }

    public static Bundle call(String authority, String method, String arg, Bundle extras) {
        return call(Uri.parse("content://" + authority), method, arg, extras);
    }
}
