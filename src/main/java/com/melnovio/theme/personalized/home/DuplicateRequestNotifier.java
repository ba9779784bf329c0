/*
 * Runnable that reports a repeat request: run calls onCancel on the stored listener with the
 * DUPLICATE_REQUEST reason, so a listener can tell it apart from the MANUAL cancel.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;
import com.melnovio.theme.personalized.home.Downloader.DownloadItem.DownloadListener.CancelReason;

final class DuplicateRequestNotifier implements Runnable {

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    listener.onCancel(CancelReason.DUPLICATE_REQUEST);
  }

  DuplicateRequestNotifier(DownloadItem.DownloadListener listener, DownloadItem item) {
    this.listener = listener;
    this.item = item;
  }
}
