/*
 * Runnable that removes the owner's permission guide without showing a tip view, then dismisses
 * the owner's tip view.
 */
package com.melnovio.theme.personalized.home.dialog;

final class DelayedDismissTask implements Runnable {
    final LauncherFloatWindowManager owner;

    DelayedDismissTask(LauncherFloatWindowManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.removePermissionGuide(false);
        this.owner.dismissTipView();
    }
}
