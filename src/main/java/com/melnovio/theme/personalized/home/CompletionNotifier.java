/*
 * Runnable whose run calls onStart on the listener it was built with; the download item passed in
 * is only stored beside it.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class CompletionNotifier implements Runnable {

  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  @Override
  public final void run() {
    listener.onStart();
  }

  CompletionNotifier(DownloadItem.DownloadListener listener, DownloadItem item) {
    this.listener = listener;
    this.item = item;
  }
}
