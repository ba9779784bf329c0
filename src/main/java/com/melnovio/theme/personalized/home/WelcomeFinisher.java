/*
 * Closes the welcome screen with result code 1. It starts the launcher first when the activity was
 * opened with the welcome_from_entry_activity extra.
 */
package com.melnovio.theme.personalized.home;


import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;

public final class WelcomeFinisher
    implements Runnable
{

    private final WelcomeActivity activity;

    public final void run()
    {
        WelcomeActivity welcomeactivity = activity;
        welcomeactivity.setResult(1);
        // Only the presence of the extra is checked, not its value.
        if (welcomeactivity.getIntent().hasExtra("welcome_from_entry_activity"))
        {
            LauncherSettings.launchLauncher(welcomeactivity);
        }
        welcomeactivity.finish();
        // This is called after finish so that R.anim.ak replaces the default transition for both
        // the entering and the exiting screen.
        welcomeactivity.overridePendingTransition(R.anim.ak, R.anim.ak);
    }

    public WelcomeFinisher(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
