package com.melnovio.theme.personalized.home.desktop;

import com.melnovio.theme.personalized.home.DesktopLauncher;

/**
 * The name that other code starts to go home (the crash restart in LauncherApplication,
 * AppLockFloatActivity, the home-screen shortcut). The manifest declares it as an activity-alias of
 * DesktopLauncher, so such a start lands on the one launcher activity.
 */
public class LauncherExtension extends DesktopLauncher {
}
