package com.melnovio.theme.personalized.home;

/**
 * Startup task: starts the charging report with the application's listener.
 */
public final class InitChargingReportTask implements Runnable {
    private final LauncherApplication application;

    public InitChargingReportTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ChargingReportManager.getInstance().init(application, new LauncherApplication$13(application));
    }
}
