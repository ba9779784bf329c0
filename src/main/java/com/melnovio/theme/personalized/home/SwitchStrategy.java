/*
 * Contract for replacing outView with the view passed third inside an AdView2, then running the
 * runnable.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

interface SwitchStrategy {
  void switchView(AdView2 adView, View outView, View emptyView, Runnable runnable);
}
