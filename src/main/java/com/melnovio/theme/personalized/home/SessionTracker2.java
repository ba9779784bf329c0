/*
 * Relays activity lifecycle events and session queries to a content provider whose authority comes
 * from ProviderAuthority, naming each operation by a method string. The lifecycle methods are
 * synchronized on the class, so starts and stops from different threads reach the provider one at
 * a time. The query methods return zero or false when the provider call yields no Bundle.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Bundle;

public final class SessionTracker2 {

    public static synchronized void start() {
        // Nothing to do here
    }

    public static synchronized void stop() {
        // Nothing to do here
    }

    public static synchronized void onActivityStart2(Activity activity) {
        new StringBuilder("--------- onActivityStart() start, activity = ").append(activity).append(", thread id = ")
                .append(Thread.currentThread().getId());
        ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()), "METHOD_ON_ACTIVITY_START", null, null);
        new StringBuilder("--------- onActivityStart() end, activity = ").append(activity).append(", thread id = ")
                .append(Thread.currentThread().getId());
    }

    public static synchronized void onActivityStop2(Activity activity, boolean isBackPressed) {
        new StringBuilder("--------- onActivityStop() start, activity = ").append(activity).append(", thread id = ")
                .append(Thread.currentThread().getId());

        // This Bundle is sent as the call's argument and carries whether the stop followed a back
        // press.
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("EXTRA_IS_BACK_PRESSED", isBackPressed);
        ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()),
            "METHOD_ON_ACTIVITY_STOP", null, resultBundle);

        new StringBuilder("--------- onActivityStop() end, activity = ").append(activity).append(", thread id = ")
                .append(Thread.currentThread().getId());
    }


    /**
     * Get current session id.
     *
     * @return current session id
     */
    public static int getCurrentSessionId() {
        // Bundle.getInt also gives 0 for a missing key, so a result of 0 does not tell a failed
        // call from a real id of 0.
        Bundle resultBundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()),
            "METHOD_GET_CURRENT_SESSION_ID", null, null);
        if (resultBundle == null) {
            return 0;
        }
        return resultBundle.getInt("EXTRA_SESSION_ID");
    }

    /**
     * Get total usage seconds.
     *
     * @return total usage seconds.
     */
    public static float getTotalUsageSeconds() {
        // Returns 0 seconds when no Bundle comes back, and getFloat likewise gives 0 when the key
        // is absent.
        Bundle resultBundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()),
            "METHOD_GET_TOTAL_USAGE_SECONDS", null, null);
        if (resultBundle == null) {
            return 0;
        }
        return resultBundle.getFloat("EXTRA_TOTAL_USAGE_SECONDS");
    }

    /**
     * Returns 0 when the provider gives no Bundle or the Bundle has no EXTRA_TIME value.
     */
    public static long getFirstSessionStartTime() {
        Bundle resultBundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()),
            "METHOD_GET_FIRST_SESSION_START_TIME", null, null);
        if (resultBundle == null) {
            return 0;
        }
        return resultBundle.getLong("EXTRA_TIME");
    }

    /**
     * Is session started.
     *
     * @return True if session is started, false otherwise.
     */
    public static boolean isSessionStarted() {
        // False both when no Bundle comes back and when the key is absent.
        Bundle resultBundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getAppContext()),
            "METHOD_IS_SESSION_START", null, null);
        if (resultBundle == null) {
            return false;
        }
        return resultBundle.getBoolean("EXTRA_IS_SESSION_START");
    }
}
