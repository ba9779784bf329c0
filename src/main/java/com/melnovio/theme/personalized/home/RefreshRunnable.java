/*
 * Calls S on the ad view's current bubbleTextView; FlashBubbleListener posts this runnable through
 * the ad view's refresh handler.
 */
package com.melnovio.theme.personalized.home;

public final class RefreshRunnable implements Runnable {
  final ThemeAdView themeAdView;

  public RefreshRunnable(ThemeAdView themeAdView) {
    this.themeAdView = themeAdView;
  }

  @Override
  public final void run() {
    themeAdView.bubbleTextView.S();
  }
}
