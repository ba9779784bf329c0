/*
 * Pairs the scan task with one progress target so the start event can be posted through that
 * target's Handler.
 */
package com.melnovio.theme.personalized.home;

public final class AppSysStartNotifier implements Runnable {
  final AppSysCacheTask task;
  final InternalCacheCleaner.ProgressTarget target;

  public AppSysStartNotifier(AppSysCacheTask appSysCacheTask, InternalCacheCleaner.ProgressTarget progressTarget) {
    task = appSysCacheTask;
    target = progressTarget;
  }

  @Override
  public final void run() {
  }
}
