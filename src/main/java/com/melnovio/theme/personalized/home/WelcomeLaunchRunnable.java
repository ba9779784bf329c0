/*
 * Returns the welcome flow to IDLE and then shows the wallpaper guide; the state is set before the
 * guide is shown.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.WelcomeState;

public final class WelcomeLaunchRunnable implements Runnable {
    private final CommonWelcome welcome;

    public WelcomeLaunchRunnable(CommonWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        CommonWelcome.setState(welcome, WelcomeState.IDLE);
        CommonWelcome.showWallpaperGuide(welcome);
    }
}
