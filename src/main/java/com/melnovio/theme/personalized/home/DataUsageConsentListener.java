package com.melnovio.theme.personalized.home;

/**
 * Starts crash reporting (initAppCloudCore) once the user accepts data usage, for a process that
 * started before consent was given.
 */
final class DataUsageConsentListener implements GdprConsentManager.ConsentListener {
    private final LauncherApplication application;

    DataUsageConsentListener(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void onConsentChanged(GdprConsentManager.ConsentState oldState,
                                       GdprConsentManager.ConsentState newState) {
        if (newState == GdprConsentManager.ConsentState.ACCEPTED) {
            application.initAppCloudCore();
        }
    }
}
