/*
 * Shows the GDPR consent dialog on the welcome screen, but only while the consent state is still
 * to be confirmed. The dialog gets the privacy-policy URL read from configuration and a
 * GdprConsentCallback bound to the same activity. An analytics event records each showing.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.desktop.welcome.GdprConsentCallback;

public final class GdprConsentChecker
    implements Runnable
{

    private final WelcomeActivity activity;

    public final void run()
    {
        WelcomeActivity welcomeactivity = activity;
        // Any other consent state leaves run doing nothing.
        if (GdprConsentManager.getConsentState() == GdprConsentManager.ConsentState.TO_BE_CONFIRMED)
        {
            GdprConsentManager.showConsentDialog(welcomeactivity, GdprConsentManager.DialogStyle.AGREE_STYLE, ConfigReader.getString("", new String[] {
                "Application", "PrivacyPolicyURL"
            }), new GdprConsentCallback(welcomeactivity));
            Analytics.logEvent("GDPR_Access_Alert_Shown");
        }
    }

    public GdprConsentChecker(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
