/*
 * Resets the welcome flow to IDLE, then shows the smart folder guide; it matches
 * WelcomeLaunchRunnable, which shows the wallpaper guide after the same reset.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.WelcomeState;

public final class WelcomeSkipRunnable implements Runnable {
    private final CommonWelcome welcome;

    public WelcomeSkipRunnable(CommonWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        CommonWelcome.setState(welcome, WelcomeState.IDLE);
        CommonWelcome.showSmartFolderGuide(welcome);
    }
}
