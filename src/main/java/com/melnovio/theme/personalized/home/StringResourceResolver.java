/*
 * Looks up string resources by name in the given context and substitutes a caller-supplied default
 * for values that are missing or empty. The provider is only held as a field.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

final class StringResourceResolver {
    final PropertyProvider provider;
    private final Context context;

    public StringResourceResolver(Context context, PropertyProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    // Returns the named string resource, or the default when it is missing or empty.
    final String getStringOrDefault(String key, String defaultStr) {
        String str = null;
        String value = CommonUtils.getStringResource(this.context, key);
        // Example: an empty resource and a null one both return defaultStr, while "abc" returns
        // "abc".
        if (value != null) {
            if (value.length() != 0) {
                str = value;
            }
        }
        if (str == null) {
            return defaultStr;
        }
        return str;
    }
}
