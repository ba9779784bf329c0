/*
 * Turns a config map into a ContactTheme for ScreenFlashManager. ThemeItem2.populate fills the
 * common fields first; then the LocalPush icon, preview image and enable flag and the download
 * count are read, with defaults of "", "", false and 0.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

final class LauncherApplication$8 implements ScreenFlashManager.ThemeParser {
    final LauncherApplication val$S;

    LauncherApplication$8(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final ThemeItem2 parse(Map<String, ?> map) {
        ContactTheme theme = new ContactTheme();
        ThemeItem2.populate(theme, map);
        theme.localPushIcon = ConfigReader.getStringByPath(map, "", "LocalPush", "LocalPushIcon");
        theme.localPushPreviewImage = ConfigReader.getStringByPath(map, "", "LocalPush", "LocalPushPreviewImage");
        theme.localPushEnabled = ConfigReader.readBoolean(map, false, "LocalPush", "Enable");
        theme.downloadNum = ConfigReader.readInt(map, 0, "DownloadNum");
        return theme;
    }
}
