/*
 * Handles the buttons of the relock hint dialog built in handleTopAppChange. Confirming hides the
 * dialog and asks for identity. With overlay permission this happens in a floating window;
 * otherwise it happens in an activity whose result arrives over the event bus. Both routes end in
 * completeRelock for the stored package. Closing only hides the dialog.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.lockscreen.LockScreenDialogFloatWindow;
import com.melnovio.theme.personalized.home.applock.settings.IdentityActivity;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

final class RelockDialogCallback implements LockScreenDialogFloatWindow.ActionListener {
    final AppLockMonitor monitor;
    final String packageName;

    RelockDialogCallback(AppLockMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    @Override
    public void onAction() {
        monitor.relockDialog.hide();
        Analytics.logEvent("AppLock_Alert_RelockSettings_OkBtn_Click");

        if (OverlayPermissionChecker.canDrawOverlays(AppContext.getAppContext())) {

            // Stored on the monitor so handleTopAppChange and completeRelock can detach it later.
            monitor.identityWindow = (IdentityFloatWindow) View.inflate(AppContext.getAppContext(), R.layout.f3, null);
            monitor.identityWindow.setOnIdentitySuccessListener(new IdentitySuccessCallback(this, packageName));

            monitor.identityWindow.attachToWindow();
        } else {
            ActivityLauncher.startActivity(AppContext.getAppContext(), new Intent(AppContext.getAppContext(), IdentityActivity.class));
            // The success subscriber runs completeRelock. The done subscriber removes itself and
            // the success subscriber, so neither stays registered after the activity finishes.
            final EventListener activityCallback = new ActivityIdentityCallback(this, packageName);

            EventBus.subscribe("identity_success_from_activity", activityCallback);
            EventBus.subscribe("identity_done_from_activity", new EventListener() {
                @Override
                public void onEvent(String key, Event event) {
                    EventBus.unsubscribe(this);
                    EventBus.unsubscribe(activityCallback);
                }
            });
        }
    }

    @Override
    public void onClose() {
        monitor.relockDialog.hide();
    }
}
