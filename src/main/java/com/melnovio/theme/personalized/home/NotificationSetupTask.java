/*
 * Builds a notification ad configuration for the NOTIFICATION placement from app strings, the
 * launcher icon and the install time, with the notification shown, then registers it with the
 * AdManager singleton and sets that manager's listener to a notificationAdListener for the
 * application.
 */
package com.melnovio.theme.personalized.home;

final class NotificationSetupTask implements Runnable {
    private final LauncherApplication application;

    NotificationSetupTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication app = this.application;

        NotificationAdConfig.Builder paramBuilder = new NotificationAdConfig.Builder();
        paramBuilder.placement = AdPlacement.NOTIFICATION;
        paramBuilder.title = app.getResources().getString(R.string.lk);
        paramBuilder.iconRes = R.mipmap.ic_launcher;
        paramBuilder.installTime = AppIconLoader.getInstallTime();
        paramBuilder.showNotification = true;
        paramBuilder.message = app.getResources().getString(R.string.a6f);
        NotificationAdConfig adConfig = new NotificationAdConfig(paramBuilder);

        AdManager.Companion.getInstance().register(adConfig);
        // Assigned after register, replacing any listener already on the shared manager.
        AdManager.Companion.getInstance().listener = new LauncherApplication.notificationAdListener(app);
    }
}
