/*
 * Logs New_User_Agency_Info_<dayIndex> with install type, user level, version code and device
 * type. On its first run for a given application, it first marks the config as loaded and may post
 * CONFIG_CHANGED, so later runs only log.
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$5 implements Runnable {
    final LauncherApplication application;
    final int dayIndex;
    final String installType;
    final String deviceType;

    LauncherApplication$5(LauncherApplication application, int sessionDay, String installType, String deviceType) {
        this.application = application;
        this.dayIndex = sessionDay;
        this.installType = installType;
        this.deviceType = deviceType;
    }

    @Override
    public final void run() {
        if (!application.configLoaded) {
            LauncherApplication.markConfigLoaded(application);
            String level = ConfigReader.getString("not_configured", "UserLevel");
            // A user level of "1" or "3" skips the CONFIG_CHANGED post; any other value, including
            // the "not_configured" default, posts it.
            if ((!"1".equals(level)) && (!"3".equals(level))) {
                EventBus.post("hs.commons.config.CONFIG_CHANGED");
            }
        }
        String userLevel = "" + ConfigReader.getString("not_configured", "UserLevel");
        String versionCode = "" + AppContext.getCurrentVersion().versionCode;
        Analytics.logEvent("New_User_Agency_Info_" + dayIndex, "install_type", installType, "user_level", userLevel, "version_code", versionCode, "device_type", deviceType);
    }
}
