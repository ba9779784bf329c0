/*
 * Deferred work that binds an item to its view through the workspace's item view manager, using
 * the workspace reached through the holder. For items in container -101 it then refreshes the
 * hotseat.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.Workspace$9;

public final class PostBindRunnable implements Runnable {

  private final Workspace$9 holder;
  private final AppInfo2 item;
  private final View view;

  @Override
  public final void run() {
    Workspace$9 holder = this.holder;
    AppInfo2 item = this.item;
    View view = this.view;
    // A null item skips both the bind and the hotseat refresh.
    if (item != null) {
      holder.workspace.itemViewManager.bindItemView(item, view);
      if (item.container == -101L) {
        holder.workspace.refreshHotseat();
      }
    }
  }

  public PostBindRunnable(Workspace$9 holder, AppInfo2 item, View view) {
    this.holder = holder;
    this.item = item;
    this.view = view;
  }
}
