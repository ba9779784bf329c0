package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

/**
 * Callback for floating window identity verification.
 */
public final class FloatWindowCallback implements IdentityFloatWindow.IdentitySuccessListener {

    private final AppLockFloatWindow.OptionsMenu.UnlockListener window;

    public FloatWindowCallback(AppLockFloatWindow.OptionsMenu.UnlockListener window) {
        this.window = window;
    }

    @Override
    public final void onIdentityVerified() {
        // Runs only after identity is verified. It unlocks the app of the menu held by window.
        AppLockFloatWindow.unlockApp(window.menu);
    }
}
