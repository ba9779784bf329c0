/*
 * Runs on the main thread to report a task's percent progress, calling the task listener's
 * onStart.
 */
package com.melnovio.theme.personalized.home;

final class GifProgressRunnable implements Runnable {
  final GifDownloader.GifDownloadTask task;
  final long progress;

  GifProgressRunnable(GifDownloader.GifDownloadTask task, long progress) {
    this.task = task;
    this.progress = progress;
  }

  @Override
  public final void run() {
    task.listener.onStart();
  }
}
