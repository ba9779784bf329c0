package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.os.Handler;

/**
 * Process-wide state of the event bridge: the application it was initialized with and the handler
 * of its worker thread.
 */
public final class TridentConfig {
    public static Application application;
    public static Handler handler;

    private TridentConfig() {
    }
}
