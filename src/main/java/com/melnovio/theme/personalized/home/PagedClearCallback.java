package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;

public final class PagedClearCallback implements AdItem.ItemRemovedListener {
  /**
   * Stateless shared instance; the removed item is ignored.
   */
  @Override public final void onEvent(FolderItem item) {
    AllAppsPagedView.clear();
  }

  public static final AdItem.ItemRemovedListener INSTANCE = new PagedClearCallback();

  private PagedClearCallback() {
  }
}
