/*
 * End callback for a transition that moves the launcher into WIDGETS, but only if the alert
 * helper's current page is an AllWidgetsContainerView; otherwise the launcher state is left
 * unchanged.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;

final class ShowWidgetsCallback implements LauncherTransitionController.EndCallback {
    final LauncherTransitionController controller;

    ShowWidgetsCallback(LauncherTransitionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinished() {
        if (controller.launcher.alertHelper.getCurrentPage() instanceof AllWidgetsContainerView) {
            controller.launcher.setState(DesktopLauncher.LauncherState.WIDGETS);
        }
    }
}
