package com.melnovio.theme.personalized.home;

/**
 * Whether the Moment (wind chimes) page may show: it becomes ready once the startup task has set
 * it up, or as soon as the user turns Moment on from the widgets menu.
 */
public final class BoostEventTracker {
    private static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    /** Startup task "SetupBoostTip". */
    public static void setupBoostTip() {
        ready = true;
    }

    public static void onMomentEnabled() {
        ready = true;
    }
}
