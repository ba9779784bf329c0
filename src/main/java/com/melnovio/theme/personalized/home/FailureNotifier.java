/*
 * Runnable that reports a failed download to the stored listener through onError, with the message
 * chosen by the flag given at construction.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class FailureNotifier implements Runnable {
  private final boolean renameFailed;

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    // True sends "Rename failed"; false sends "Connection failed".
    if (renameFailed) {
      listener.onError("Rename failed");
    } else {
      listener.onError("Connection failed");
    }
  }

  FailureNotifier(boolean renameFailed, DownloadItem.DownloadListener listener,
      DownloadItem item) {
    this.renameFailed = renameFailed;
    this.listener = listener;
    this.item = item;
  }
}
