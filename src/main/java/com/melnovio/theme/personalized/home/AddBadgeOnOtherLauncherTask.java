package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Startup (background): while another launcher is the home app, the app's own icon gets an unread
 * badge of 1 there, once, through the launchers' badge broadcast (BADGE_COUNT_UPDATE).
 */
final class AddBadgeOnOtherLauncherTask implements Runnable {
    private final LauncherApplication application;

    AddBadgeOnOtherLauncherTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        if (DisplayUtils.isDefaultLauncher()) {
            return;
        }
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        final ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        PrefsManager.getInstance(AppContext.LAUNCHER_PREFS).runOnce(() -> {
            Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badge.putExtra("badge_count", 1);
            badge.putExtra("badge_count_package_name", component.getPackageName());
            badge.putExtra("badge_count_class_name", component.getClassName());
            application.sendBroadcast(badge);
        }, "badge_on_other_launcher_added");
    }
}
