/*
 * Makes the launcher content visible again when run, but only while the launcher is in WORKSPACE
 * or MENU_LAYOUT; in any other state running it has no effect. The MenuLayout is held only to
 * reach its launcher.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.MenuLayout;

public final class MenuLayoutResetTask implements Runnable {
    private final MenuLayout menuLayout;

    public MenuLayoutResetTask(MenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    @Override
    public final void run() {
        MenuLayout menuLayout = this.menuLayout;
        if (menuLayout.launcher.isInState(DesktopLauncher.LauncherState.WORKSPACE) || menuLayout.launcher.isInState(DesktopLauncher.LauncherState.MENU_LAYOUT)) {
            menuLayout.launcher.setContentVisibility(View.VISIBLE);
        }
    }
}
