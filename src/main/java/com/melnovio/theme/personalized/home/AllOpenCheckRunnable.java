package com.melnovio.theme.personalized.home;

import android.app.Activity;

import com.bravoria.call.activity.RequestPermissionsActivity;

import java.util.Arrays;

/**
 * Logs ScreenFlash_Access_AllOpen_Default only when none of the permission page's default
 * permissions is missing; otherwise it does nothing.
 */
final class AllOpenCheckRunnable implements Runnable {
    private final Activity activity;

    @Override
    public final void run() {
        if (!RequestPermissionsActivity.hasMissingPermission(
                Arrays.asList(RequestPermissionsActivity.defaultPermissions))) {
            Analytics.logEvent("ScreenFlash_Access_AllOpen_Default", true);
        }
    }

    AllOpenCheckRunnable(Activity activity) {
        this.activity = activity;
    }

}
