/*
 * Holds a finished scan's found caches and their total size for one target, to be posted through
 * that target's Handler after success.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class AppSysResultNotifier implements Runnable {
  final AppSysCacheTask task;
  final InternalCacheCleaner.CleanTarget target;
  final List caches;
  final long totalSize;

  public AppSysResultNotifier(AppSysCacheTask appSysCacheTask, InternalCacheCleaner.CleanTarget cleanTarget, List caches, long totalSize) {
    task = appSysCacheTask;
    target = cleanTarget;
    this.caches = caches;
    this.totalSize = totalSize;
  }

  @Override
  public final void run() {
  }
}
