package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public final class Scheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(final Runnable runnable, final long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
