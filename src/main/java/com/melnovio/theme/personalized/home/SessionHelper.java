package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Bundle;

/**
 * Forwards activity start and stop to the common session service through a content provider call.
 * Both methods lock the class, so start and stop calls within this process never overlap.
 */
public final class SessionHelper {

    /**
     * Called from an activity's onStart(); notifies the common session service.
     *
     * @param activity The activity which is starting.
     */
    public static synchronized void onActivityStart3(Activity activity) {
        final String TAG = "CommonSessionUtils";
        Logger.info(
                TAG, // NON-NLS
                "--------- onActivityStart() start, activity = " // NON-NLS
                        + activity
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS

        // The activity is only logged; the provider receives no extras and no identity for it.
        ContentProviderHelper.call2(AdsUriHelper.getAdsCommonUri(AppContext.getContext()),
                "METHOD_ON_ACTIVITY_START",
                null);

        Logger.info(
                TAG, // NON-NLS
                "--------- onActivityStart() end, activity = " // NON-NLS
                        + activity
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS
    }

    /**
     * Called from an activity's onStop(); notifies the common session service.
     *
     * @param activity The activity which is stopping.
     * @param isBackPressedToSet Whether the activity stops because back was pressed.
     */
    public static synchronized void onActivityStop3(Activity activity,
                                                    boolean isBackPressedToSet) {
        final String TAG = "CommonSessionUtils";
        Logger.info(
                TAG, // NON-NLS
                "--------- onActivityStop() start, activity = " // NON-NLS
                        + activity
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS

        // The back-press flag is passed as the "EXTRA_IS_BACK_PRESSED" extra so the service can
        // tell a back exit from other stops.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_BACK_PRESSED", isBackPressedToSet); // NON-NLS
        ContentProviderHelper.call2(AdsUriHelper.getAdsCommonUri(AppContext.getContext()),
                "METHOD_ON_ACTIVITY_STOP",
                bundle);

        Logger.info(
                TAG, // NON-NLS
                "--------- onActivityStop() end, activity = " // NON-NLS
                        + activity
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS
    }
}
