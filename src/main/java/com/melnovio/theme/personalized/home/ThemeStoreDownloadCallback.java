package com.melnovio.theme.personalized.home;

import java.io.File;

/**
 * Loads a downloaded ad theme into ThemeManager and records its path for the placement. (It stood
 * as ThemeDownloadCallback.2; the ThemeDownloadCallback interface is a different class.)
 */
final class ThemeStoreDownloadCallback implements ThemeDownloadItem.DownloadListener {
  final ThemeManager themeManager;
  final String placementName;
  final String remoteThemeUrl;

  ThemeStoreDownloadCallback(ThemeManager themeManager, String placementName, String remoteThemeUrl) {
    this.themeManager = themeManager;
    this.placementName = placementName;
    this.remoteThemeUrl = remoteThemeUrl;
  }

  @Override
  public final void onFinished(String path) {
    Logger.debug(themeManager.getClass().getName(), String.format("Placement(%s)'s remoteThemeUrl(%s) finish downloading.", new Object[]{placementName, remoteThemeUrl}));
    themeManager.loadThemeFromDir(new File(path));
    themeManager.saveThemePath(placementName, path);
  }

  @Override
  public final void onFailed() {
    Logger.debug(themeManager.getClass().getName(), String.format("remoteThemeUrl(%s) download failed.", new Object[] {remoteThemeUrl}));
  }
}
