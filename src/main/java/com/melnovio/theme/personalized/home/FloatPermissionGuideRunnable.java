/*
 * Opens the FloatWindowPermissionGuide screen from the held activity with a custom enter and exit
 * animation; ScreenFlashHomeConfig posts it 800 ms after an overlay request.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import com.melnovio.theme.personalized.home.permission.FloatWindowPermissionGuide;

final class FloatPermissionGuideRunnable implements Runnable {
    private final Activity activity;

    @Override
    public final void run() {
        Intent intent = new Intent(activity, FloatWindowPermissionGuide.class);
        // Adds FLAG_ACTIVITY_NEW_TASK to the launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                R.anim.a4, R.anim.s).toBundle());
    }

    FloatPermissionGuideRunnable(Activity activity) {
        this.activity = activity;
    }

}
