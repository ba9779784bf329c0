/*
 * Posted work that puts the workspace back into drag mode 0 when it runs.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace;

public final class ResetDragModeRunnable implements Runnable {

  private final Workspace workspace;

  @Override
  public final void run() {
    workspace.setDragMode(0);
  }

  public ResetDragModeRunnable(Workspace workspace) {
    this.workspace = workspace;
  }
}
