package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.welcome.GdprConsentCallback;

public final class GdprAgreeRunner
    implements Runnable
{

    private final GdprConsentCallback owner;

    public final void run()
    {
        owner.activity.getApplicationContext();
        // Stores consent as granted (status 1) when the agree action runs.
        GdprConsentManager.setGranted(true);
    }

    public GdprAgreeRunner(GdprConsentCallback listener)
    {
        owner = listener;
    }
}
