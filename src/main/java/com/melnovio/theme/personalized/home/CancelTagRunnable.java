/*
 * Asks the ThemeManager download queue, when run, to cancel the tasks tagged with the given
 * placement name, which is the same tag downloadTheme puts on each download it queues.
 */
package com.melnovio.theme.personalized.home;

public final class CancelTagRunnable implements Runnable {
   final ThemeManager themeManager;
   final String placementName;

   public CancelTagRunnable(ThemeManager themeManager, String placementName) {
      this.themeManager = themeManager;
      this.placementName = placementName;
   }

   @Override
   public final void run() {
      themeManager.downloadQueue.cancelByTag(placementName);
   }
}
