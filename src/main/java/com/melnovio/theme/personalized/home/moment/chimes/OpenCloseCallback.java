/*
 * Ends a slide started from the chime: an open resets the chime, finishes opening and logs the
 * entry method, while a close asks the alert helper to finish the panel if it is still showing.
 */
package com.melnovio.theme.personalized.home.moment.chimes;

import com.melnovio.theme.personalized.home.Analytics;

final class OpenCloseCallback extends MomentLayout.TranslationCallback {
  final MomentLayout layout;
  final boolean open;

  OpenCloseCallback(MomentLayout layout, boolean open) {
    this.layout = layout;
    this.open = open;
  }

  @Override public final void onEnd() {
    // Skipped when a later slide replaced this one.
    if (cancelled) return;
    if (open) {
      layout.windChimesView.chimeState = 0;
      layout.windChimesView.animating = false;
      layout.onOpened();
      Analytics.logEvent("Desktop_WindChime_Entered_Method", new String[]{"type", "IconSlide"});
    } else {
      layout.windChimesView.chimeState = 0;
      if (layout.host.isMomentShowing()) {
        layout.host.alertHelper.finishView(false, layout);
      }
    }
  }
}
