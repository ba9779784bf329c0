/*
 * Forwards each bound item view to the workspace's onItemViewBound once the item binder reports
 * that it is complete.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.Workspace;

final class ItemBindCompleteListener implements ComponentUid.ItemBindListener {

  private final Workspace workspace;
  private final ComponentUid itemBinder;

  ItemBindCompleteListener(Workspace workspace, ComponentUid itemBinder) {
    this.workspace = workspace;
    this.itemBinder = itemBinder;
  }

  @Override
  public final void onItemBindComplete(View view) {
    this.workspace.onItemViewBound(view);
  }
}
