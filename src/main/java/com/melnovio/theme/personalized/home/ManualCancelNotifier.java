/*
 * Runnable that tells the stored listener a download was cancelled, calling onCancel with the
 * MANUAL reason rather than the DUPLICATE_REQUEST reason used elsewhere.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;
import com.melnovio.theme.personalized.home.Downloader.DownloadItem.DownloadListener.CancelReason;

final class ManualCancelNotifier implements Runnable {
  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    listener.onCancel(CancelReason.MANUAL);
  }

  ManualCancelNotifier(DownloadItem.DownloadListener listener, DownloadItem item) {
    this.listener = listener;
    this.item = item;
  }
}
