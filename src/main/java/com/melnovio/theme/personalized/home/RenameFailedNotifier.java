/*
 * Runnable whose run calls onError on the stored listener with the fixed message "Rename failed",
 * the same text FailureNotifier sends when its flag is set.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class RenameFailedNotifier implements Runnable {

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    listener.onError("Rename failed");
  }

  RenameFailedNotifier(DownloadItem.DownloadListener listener, DownloadItem item) {
    this.listener = listener;
    this.item = item;
  }
}
