package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Authority of the app's session provider (SessionProvider).
 */
public final class ProviderAuthority {

    private ProviderAuthority() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".session";
    }
}
