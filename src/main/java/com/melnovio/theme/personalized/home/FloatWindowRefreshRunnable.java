/*
 * A stateless shared task that, when run, has the launcher float window manager dismiss its tip
 * view.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class FloatWindowRefreshRunnable implements Runnable {

    public static final Runnable INSTANCE = new FloatWindowRefreshRunnable();

    /**
     * The private constructor leaves INSTANCE as the only object.
     */
    private FloatWindowRefreshRunnable() {
    }

    @Override
    public final void run() {
        LauncherFloatWindowManager.getInstance().dismissTipView();
    }
}
