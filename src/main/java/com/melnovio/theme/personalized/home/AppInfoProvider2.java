/*
 * Supplies an app id, a channel and an app version string.
 */
package com.melnovio.theme.personalized.home;

public interface AppInfoProvider2 {

    String getAppId();

    String getChannel();

    String getAppVersion();
}
