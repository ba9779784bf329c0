/*
 * Stores a Context once: the first initialize call wins and later calls are ignored.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Keeps the application context once it is set.
 */
@KeepAnnotation
public final class ContextHolder2 {
    private Context applicationContext;

    public final void initialize(Context context) {
        if (applicationContext == null) {
            // Falls back to the passed context when getApplicationContext returns null.
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }
}
