package com.melnovio.theme.personalized.home;

/**
 * Startup step of the cash center: gives the tracker the app identity (its channel is the cash
 * center's ad placement) and the statistics sink; the launcher checks whether the cash games are
 * supported when it starts.
 */
final class InitCashCenterTask implements Runnable {
    private final LauncherApplication application;

    InitCashCenterTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        CashCenterTracker tracker = CashCenterTracker.getInstance();
        tracker.appInfoProvider = new LauncherApplication$10(application);
        tracker.statTracker = new LauncherApplication$11(application);
    }
}
