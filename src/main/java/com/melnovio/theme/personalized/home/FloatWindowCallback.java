package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow$LockPanel$4;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

/**
 * Callback for floating window identity verification.
 */
public final class FloatWindowCallback implements IdentityFloatWindow.IdentitySuccessListener {

    private final AppLockFloatWindow$LockPanel$4 window;

    public FloatWindowCallback(AppLockFloatWindow$LockPanel$4 window) {
        this.window = window;
    }

    @Override
    public final void onIdentityVerified() {
        // Runs only after identity is verified. It unlocks the LockPanel held by window.
        AppLockFloatWindow.LockPanel.unlock(window.this$1);
    }
}
