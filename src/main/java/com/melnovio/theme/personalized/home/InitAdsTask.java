package com.melnovio.theme.personalized.home;

/**
 * Startup: starts the ads SDK in the main process, as the customize process does. When consent is
 * required but not accepted, the policy is set before init. The placements follow on
 * CONFIG_CHANGED.
 */
final class InitAdsTask implements Runnable {
    private final LauncherApplication application;

    InitAdsTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        if (GdprConsentManager.isGdprUser()
            && GdprConsentManager.getConsentState() != GdprConsentManager.ConsentState.ACCEPTED) {
            AdSdk.Holder.getInstance().setPolicy(4, 2);
        }
        AdSdk.Holder.getInstance().init(application);
    }
}
