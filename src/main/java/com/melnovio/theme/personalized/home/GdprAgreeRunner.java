package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity$30;

public final class GdprAgreeRunner
    implements Runnable
{

    private final WelcomeActivity$30 owner;

    public final void run()
    {
        owner.val$S.getApplicationContext();
        // Stores consent status 1 when the agree action runs.
        GdprSettings.setConsentStatus(1);
    }

    public GdprAgreeRunner(WelcomeActivity$30 listener)
    {
        owner = listener;
    }
}
