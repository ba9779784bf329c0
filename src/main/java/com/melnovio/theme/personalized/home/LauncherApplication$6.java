/*
 * Logs Old_User_Agency_Info with the configured user level (or "not_configured"), the current
 * version code and the first-installed version code, each turned into a string.
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$6 implements Runnable {
    final LauncherApplication val$S;

    LauncherApplication$6(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final void run() {
        Analytics.logEvent("Old_User_Agency_Info", "user_level", "" + ConfigReader.getString("not_configured", "UserLevel"), "version_code", "" + AppContext.getCurrentVersion().versionCode, "first_version_code", "" + AppContext.getFirstVersion().versionCode);
    }
}
