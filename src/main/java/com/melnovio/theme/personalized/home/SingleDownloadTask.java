/*
 * Batch download task limited to one item: the constructor fills the inherited item list with that
 * item alone. It installs a download callback that turns each per-item progress report into a
 * success or error call on the caller's Callback. Adding items throws, and isEmpty is fixed at
 * false.
 */
package com.melnovio.theme.personalized.home;


import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public final class SingleDownloadTask extends BatchDownloadTask {
  /**
   * Just for single download.
   */
  public SingleDownloadTask(DownloadItem downloadItem, Callback callback) {
    items = new ArrayList<>(1);
    items.add(downloadItem);

    this.downloadCallback = new Downloader.DownloadCallback() {
      @Override
      public final void onStart() {
        // noop.
      }

      @Override
      public final void onProgress(int total, int completed, boolean isSuccess, DownloadItem item) {
        // Success goes to onComplete with the reported item, anything else goes to onError, and a
        // null callback drops both.
        if (isSuccess && callback != null) {
          callback.onComplete(item);
        } else if (callback != null) {
          callback.onError();
        }
      }

      @Override
      public final void onComplete() {
      }

      @Override
      public final void onCancel() {
        // noop.
      }
    };
  }

  public interface Callback {
    void onError();

    void onComplete(DownloadItem item);
  }

  @Override
  public final void add(DownloadItem item) {
    throw new RuntimeException("SingleDownloadTask can not add DownloadItem");
  }

  @Override
  public final boolean isEmpty() {
    return false;
  }

  @Override
  public final List<DownloadItem> getItems() {
    return items;
  }
}
