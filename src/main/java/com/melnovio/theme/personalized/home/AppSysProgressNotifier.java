/*
 * Captures one scan progress step for one progress target, to be posted through that target's
 * Handler.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

public final class AppSysProgressNotifier implements Runnable {
  final AppSysCacheTask task;
  final InternalCacheCleaner.ProgressTarget target;
  /**
   * Copied from onProgress unchanged, with no check that it stays within total.
   */
  final int progress;
  final int total;
  final HSAppSysCache cache;

  public AppSysProgressNotifier(AppSysCacheTask task, InternalCacheCleaner.ProgressTarget target, int progress, int total, HSAppSysCache current) {
    this.task = task;
    this.target = target;
    this.progress = progress;
    this.total = total;
    cache = current;
  }

  @Override
  public final void run() {
  }
}
