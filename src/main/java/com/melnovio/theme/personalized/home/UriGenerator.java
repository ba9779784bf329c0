package com.melnovio.theme.personalized.home;

import android.net.Uri;

/**
 * Uris of the device library's providers: each provider's authority is the app's package, a dot
 * and the provider's full class name.
 */
public final class UriGenerator {

    public static String authorityOf(Class<?> provider) {
        return AppContext.getAppContext().getPackageName() + "." + provider.getName();
    }

    public static Uri generateUri(Class<?> provider) {
        return Uri.parse("content://" + authorityOf(provider));
    }

    public static Uri generateUri(Class<?> provider, String path) {
        return Uri.withAppendedPath(generateUri(provider), path);
    }

    public static Uri buildUri(Class<?> provider, String path) {
        return generateUri(provider, path);
    }

    public static Uri getObserverUri(Class<?> provider, String path) {
        return generateUri(provider, path);
    }

    /**
     * A value carried in a change notification's Uri as a query parameter.
     */
    public static String getExtra(Uri uri, String key) {
        return uri == null ? null : uri.getQueryParameter(key);
    }
}
