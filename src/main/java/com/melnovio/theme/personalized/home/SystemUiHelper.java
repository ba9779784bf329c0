package com.melnovio.theme.personalized.home;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The launcher's window as seen from outside the activity: its decor view, and whether the
 * launcher is in front (started and not yet stopped).
 */
public final class SystemUiHelper {
    private static WeakReference<View> decorView = new WeakReference<>(null);
    private static boolean launcherVisible;

    private SystemUiHelper() {
    }

    public static void setDecorView(View view) {
        decorView = new WeakReference<>(view);
    }

    public static void setLauncherVisible(boolean visible) {
        launcherVisible = visible;
    }
}
