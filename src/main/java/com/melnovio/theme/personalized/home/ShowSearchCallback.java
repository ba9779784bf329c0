/*
 * Animator end listener that moves the launcher into SEARCH, but only if the alert helper's
 * current page is a SearchLayoutContainer when the animation ends; on any other page the launcher
 * state stays unchanged.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;

final class ShowSearchCallback extends AnimatorEndListener {
    final LauncherTransitionController controller;

    ShowSearchCallback(LauncherTransitionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (controller.launcher.alertHelper.getCurrentPage() instanceof SearchLayoutContainer) {
            controller.launcher.setState(DesktopLauncher.LauncherState.SEARCH);
        }
    }
}
