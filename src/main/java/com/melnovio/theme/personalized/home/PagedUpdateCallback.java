/*
 * Singleton ad event listener that ignores the event's ad and calls the paged apps view's static
 * update method.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;

public final class PagedUpdateCallback implements NativeAdAdapter.EventListener {
  @Override public final void onEvent(BaseAd item) {
    AllAppsPagedView.update();
  }

  public static final NativeAdAdapter.EventListener INSTANCE = new PagedUpdateCallback();

  private PagedUpdateCallback() {
  }
}
