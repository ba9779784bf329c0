/*
 * Switches with no animation: it removes the outgoing view, if there is one, and runs the
 * completion runnable at once; the incoming view is left untouched.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class InstantSwitchStyle implements SwitchStrategy {
  InstantSwitchStyle() {
  }

  @Override
  public final void switchView(AdView2 adView, View outView, View emptyView, Runnable runnable) {
    if (outView != null) {
      adView.removeView(outView);
    }
    runnable.run();
  }
}
