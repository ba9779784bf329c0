/*
 * Loads, when run, the bundled assets theme whose asset directory is exactly the placement name
 * string, and caches it in ThemeManager.themeViews under that string.
 */
package com.melnovio.theme.personalized.home;

public final class PlacementLoadRunnable implements Runnable {
   final ThemeManager themeManager;
   final String placementName;

   public PlacementLoadRunnable(ThemeManager themeManager, String placementName) {
      this.themeManager = themeManager;
      this.placementName = placementName;
   }

   @Override
   public final void run() {
      themeManager.loadThemeFromAssets(placementName);
   }
}
