/*
 * Runnable that holds one snapshot of downloaded and total counts and reports it to the listener
 * as a fraction when run.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class ProgressNotifier implements Runnable {

  private final long total;

  private final long downloaded;

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    // Multiplying by 1.0F forces float division, so 512 of 2048 gives 0.25 instead of integer 0; a
    // zero total gives infinity or NaN rather than throwing.
    listener.onProgress(1.0F * downloaded / total);
  }

  ProgressNotifier(DownloadItem.DownloadListener listener, DownloadItem item,
      long downloaded, long total) {
    this.listener = listener;
    this.item = item;
    this.downloaded = downloaded;
    this.total = total;
  }
}
