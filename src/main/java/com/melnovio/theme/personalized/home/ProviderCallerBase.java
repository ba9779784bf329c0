package com.melnovio.theme.personalized.home;

import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of a content provider of this app. Null when the provider is missing or fails.
 */
public class ProviderCallerBase {

    public static Bundle call(final Uri uri, final String method, final String arg, final Bundle extras) {
        try {
            return AppContext.getAppContext().getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
