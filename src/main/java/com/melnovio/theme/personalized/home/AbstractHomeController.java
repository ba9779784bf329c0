/*
 * Switches the launcher between custom-content and workspace states based on the page its
 * alertHelper reports, and tints the window's navigation bar with black at a given opacity.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.graphics.Color;

public abstract class AbstractHomeController {

    protected DesktopLauncher launcher;

    public final void showCustomContent() {
        if (this.launcher.alertHelper.getCurrentPage() instanceof HomeContainerLayout) {
            this.launcher.setState(DesktopLauncher.LauncherState.CUSTOM_CONTENT);
        }
    }

    public abstract boolean getCurrentView();

    public final void showWorkspace() {
        if (this.launcher.alertHelper.getCurrentPage() == null) {
            this.launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
        }
    }

    /**
     * alpha is a 0–1 fraction scaled to 0–255 and truncated, so 0.5 gives 127; nothing changes
     * while the navigation bar flag is off.
     */
    public final void setNavBarAlpha(float alpha) {
        if (LauncherSettings.NAVIGATION_BAR_ENABLED) {
            Activity activity = this.launcher;
            if (LauncherSettings.NAVIGATION_BAR_ENABLED) {
                activity.getWindow().setNavigationBarColor(Color.argb((int) (alpha * 255.0f), 0, 0, 0));
            }
        }
    }
}
