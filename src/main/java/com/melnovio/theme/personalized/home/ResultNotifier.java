/*
 * Runnable that forwards a failure to the listener: run passes the message field of the stored
 * ErrorInfo to onError, so the text comes from whoever built the result.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

final class ResultNotifier implements Runnable {
  private final DownloadItem.DownloadListener listener;

  private final DownloadItem item;

  private final ErrorInfo result;

  @Override
  public final void run() {
    listener.onError(result.message);
  }

  ResultNotifier(DownloadItem.DownloadListener listener, DownloadItem item,
      ErrorInfo result) {
    this.listener = listener;
    this.item = item;
    this.result = result;
  }
}
