/*
 * Runnable whose run removes its stored listener from the Downloader through the static
 * unregisterListener call; the download item is kept alongside but never passed on.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class DownloadStarter implements Runnable {

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  DownloadStarter(DownloadItem.DownloadListener listener, DownloadItem item) {
    this.listener = listener;
    this.item = item;
  }

  @Override
  public final void run() {
    Downloader.unregisterListener(listener);
  }
}
