/*
 * Creates typefaces through one platform factory, chosen by API level when the class loads.
 * Successful results from resource entries and files go into a 16-entry LRU cache keyed by
 * resource package, id and style. Provider-backed families are fetched through
 * FontProviderFetcher, which receives the callback directly; local families notify the callback
 * here. getCached reads the same cache that the create methods fill.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;

public final class TypefaceResolver {
    private static final LruCache2<String, Typeface> typefaceCache;
    private static TypefaceFactory implementation;

    static {
        if (Build.VERSION.SDK_INT >= 26) {
            implementation = new ApiO();
        } else if (Build.VERSION.SDK_INT >= 24 && ApiN24Compat.isAvailable()) {
            implementation = new ApiN24Compat();
        } else if (Build.VERSION.SDK_INT >= 21) {
            implementation = new ContentProviderTypefaceCreator();
        } else {
            implementation = new TypefaceLoader();
        }
        typefaceCache = new LruCache2<>(16);
    }

    public static Typeface getCached(Resources res, int id, int style) {
        return typefaceCache.get(createKey(res, id, style));
    }

    private static String createKey(Resources resources, int id, int style) {
        // Example: package app, id 0x7f0a0001 and style 1 give "app-2131361793-1";
        // getResourcePackageName throws Resources.NotFoundException for an unknown id.
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    public static Typeface createTypeface(Context context, FontResourceParser.FamilyResult entry, Resources resources, int id, int style, FontCallbackHolder.FontCallback callback) {
        Typeface typeface;
        if (entry instanceof FontResourceParser.ProviderFamilyResult) {
            FontResourceParser.ProviderFamilyResult providerFamilyResult = (FontResourceParser.ProviderFamilyResult) entry;
            // fetchStrategy 0 means a blocking fetch; any other value is passed on as
            // non-blocking, with fetchTimeout passed along unchanged.
            boolean isBlocking = providerFamilyResult.fetchStrategy == 0;
            int fetchTimeout = providerFamilyResult.fetchTimeout;
            typeface = FontProviderFetcher.fetchFonts(context, providerFamilyResult.request, callback, isBlocking, fetchTimeout, style);
        } else {
            typeface = implementation.createFromEntry(context, (FontResourceParser.FontFamilyResult) entry, resources, style);
            if (callback != null) {
                if (typeface != null) {
                    callback.onTypefaceResult(typeface, null);
                } else {
                    callback.onTypefaceFailed(-3, null);
                }
            }
        }
        // Only non-null typefaces are cached, so a failed load is tried again on the next call
        // rather than returned from the cache.
        if (typeface != null) {
            String key = createKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static Typeface createFromFile(Context context, Resources resources, int id, String path, int style) {
        Typeface typeface = implementation.createFromFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = createKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static Typeface createFromFamily(Context context, FontProviderFetcher.FontFamilyFile[] families, int style) {
        // Unlike the other create methods, this result is not cached.
        return implementation.createFromFamily(context, families, style);
    }

    interface TypefaceFactory {
        Typeface createFromFamily(Context context, FontProviderFetcher.FontFamilyFile[] families, int style);

        Typeface createFromEntry(Context context, FontResourceParser.FontFamilyResult entry, Resources resources, int style);

        Typeface createFromFile(Context context, Resources resources, int id, String path, int style);
    }
}
