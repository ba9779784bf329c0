/*
 * Deferred work that looks up the view currently shown for an item and plays a pulse animation on
 * it.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.Workspace;

public final class ShowViewRunnable implements Runnable {

  private final Workspace workspace;
  private final AppInfo2 item;

  @Override
  public final void run() {
    Workspace workspace = this.workspace;
    AppInfo2 item = this.item;
    View view = workspace.itemViewManager.getViewForItem(item, null);
    // Null when the item has no view at run time, and then nothing animates.
    if (view != null) {
      ViewAnimations.pulse(view).start();
    }
  }

  public ShowViewRunnable(Workspace workspace, AppInfo2 item) {
    this.workspace = workspace;
    this.item = item;
  }
}
