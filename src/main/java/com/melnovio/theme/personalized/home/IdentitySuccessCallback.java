/*
 * Listener given to the identity window by RelockDialogCallback: once identity is verified, it
 * runs completeRelock for its stored package, switching relock type to 1 and exempting that
 * package.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

final class IdentitySuccessCallback implements IdentityFloatWindow.IdentitySuccessListener {
    private final RelockDialogCallback relockCallback;
    private final String packageName;

    @Override
    public void onIdentityVerified() {
        RelockDialogCallback callback = relockCallback;
        String pkg = packageName;
        callback.monitor.completeRelock(pkg);
    }

    IdentitySuccessCallback(RelockDialogCallback relockCallback, String packageName) {
        this.relockCallback = relockCallback;
        this.packageName = packageName;
    }
}
