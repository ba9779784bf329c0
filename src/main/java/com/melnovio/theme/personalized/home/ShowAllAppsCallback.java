/*
 * End callback for a transition that moves the launcher into ALL_APPS, but only if the alert
 * helper's current page is an AllAppsContainerView; otherwise the launcher state is left
 * unchanged.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;

final class ShowAllAppsCallback implements LauncherTransitionController.EndCallback {
    final LauncherTransitionController controller;

    ShowAllAppsCallback(LauncherTransitionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinished() {
        if (controller.launcher.alertHelper.getCurrentPage() instanceof AllAppsContainerView) {
            controller.launcher.setState(DesktopLauncher.LauncherState.ALL_APPS);
        }
    }
}
