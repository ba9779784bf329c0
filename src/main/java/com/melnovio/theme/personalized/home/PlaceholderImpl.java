package com.melnovio.theme.personalized.home;

/**
 * The application's component (LauncherApplication.appComponent). Its readers only fetch it;
 * none of them calls a member.
 */
public final class PlaceholderImpl {
}
