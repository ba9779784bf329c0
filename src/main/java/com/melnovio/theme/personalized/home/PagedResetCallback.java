package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;

public final class PagedResetCallback implements AdItem.ItemRemovedListener {
  /**
   * Stateless shared instance; the removed item is ignored.
   */
  @Override public final void onEvent(FolderItem item) {
    AllAppsPagedView.reset();
  }

  public static final AdItem.ItemRemovedListener INSTANCE = new PagedResetCallback();

  private PagedResetCallback() {
  }
}
