/*
 * Answers AppInfoProvider2 queries with fixed values: app id "Game", the cash-center ad placement
 * string as channel, and "Cash" as the version.
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$10 implements AppInfoProvider2 {
    final LauncherApplication val$S;

    LauncherApplication$10(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final String getAppId() {
        return "Game";
    }

    @Override
    public final String getChannel() {
        return AdPlacement.cashCenterPlacement;
    }

    @Override
    public final String getAppVersion() {
        return "Cash";
    }
}
