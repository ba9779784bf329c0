/*
 * Handles the FlashBubbleTextView.do_ callback S by reposting the ad view's refreshRunnable after
 * the configured timeout, until showCount reaches maxRetries or destroy has cleared the ad view's
 * handler.
 */
package com.melnovio.theme.personalized.home;

import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class FlashBubbleListener implements FlashBubbleTextView.do_ {

  public FlashBubbleListener(ThemeAdView themeAdView, InterstitialAdConfig.Settings2 settings) {
    this.themeAdView = themeAdView;
    this.settings = settings;
  }

  final ThemeAdView themeAdView;
  final InterstitialAdConfig.Settings2 settings;

  @Override
  public final void S() {
    // A negative maxRetries means the flash repeats without limit
    if ((settings.maxRetries < 0 || ++themeAdView.showCount < settings.maxRetries) && themeAdView.refreshHandler != null) {
      themeAdView.refreshHandler.postDelayed(themeAdView.refreshRunnable, settings.timeoutMillis);
    }
  }
}
