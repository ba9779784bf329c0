/*
 * Pairs the runner with one progress target so the size scan's start can be posted through that
 * target's Handler.
 */
package com.melnovio.theme.personalized.home;

public final class RunnerStartNotifier implements Runnable {
  final AppSysCacheRunner task;
  final InternalCacheCleaner.ProgressTarget target;

  public RunnerStartNotifier(AppSysCacheRunner appSysCacheTask, InternalCacheCleaner.ProgressTarget progressTarget) {
    task = appSysCacheTask;
    target = progressTarget;
  }

  @Override
  public final void run() {
  }
}
