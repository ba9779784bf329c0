/*
 * Deferred work that starts an item binder for an item against the workspace's item view manager.
 * The bound view is passed to the workspace through ItemBindCompleteListener.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace;

public final class WorkspaceBindRunnable implements Runnable {

  private final Workspace workspace;
  private final ComponentUid itemBinder;
  private final AppInfo2 item;

  @Override
  public final void run() {
    Workspace workspace = this.workspace;
    ComponentUid loader = itemBinder;
    AppInfo2 item = this.item;
    // The same binder is handed to the listener, so the completion callback is tied to this
    // binder.
    loader.newItemBinder(workspace.itemViewManager, item, -2, new ItemBindCompleteListener(workspace, loader));
  }

  public WorkspaceBindRunnable(Workspace workspace, ComponentUid loader, AppInfo2 item) {
    super();
    this.workspace = workspace;
    this.itemBinder = loader;
    this.item = item;
  }
}
