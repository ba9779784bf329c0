package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.SmartFolderHolder;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome.WelcomeState;

/**
 * The welcome is set to IDLE before the smart folder guide is shown, so showSmartFolderGuide runs
 * with IDLE already in place.
 */
public final class WelcomeSkipRunnable implements Runnable {
    private final SmartFolderHolder holder;

    public WelcomeSkipRunnable(SmartFolderHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        SmartFolderHolder holder = this.holder;
        CommonWelcome.setState(holder.welcome, WelcomeState.IDLE);
        CommonWelcome.showSmartFolderGuide(holder.welcome);
    }
}
