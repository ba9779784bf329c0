/*
 * Queue task for one theme download that wraps a ThemeDownloadTask in queue. It reports the
 * outcome to an optional listener: a cancel is reported as onFinished with the local path, and a
 * failure as onFailed.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public final class ThemeDownloadItem extends Task {
   DownloadListener listener;

   /**
    * Returns the remote URL. ThemeManager compares it against the requested URL so it does not
    * enqueue a download already queued for the same URL.
    */
   public final String reset() {
      return ((ThemeDownloadTask)this.queue).remoteThemeUrl;
   }

   /**
    * Two items match only when both the local path and the remote URL are equal. The cast assumes
    * the other task is also a ThemeDownloadItem.
    */
   @Override
   public final boolean isSameTask(Task task) {
      ThemeDownloadTask thisTask = (ThemeDownloadTask)this.queue;
      ThemeDownloadTask otherTask = (ThemeDownloadTask)((ThemeDownloadItem)task).queue;
      return TextUtils.equals(thisTask.localPath, otherTask.localPath) && TextUtils.equals(thisTask.remoteThemeUrl, otherTask.remoteThemeUrl);
   }

   @Override
   public final void cancel() {
      super.cancel();
      if(this.listener != null) {
         this.listener.onFinished(((ThemeDownloadTask)this.queue).localPath);
      }

   }

   public ThemeDownloadItem(String remoteThemeUrl, String localPath) {
      super(new ThemeDownloadTask(remoteThemeUrl, localPath));
   }

   @Override
   public final void fail(HttpError error) {
      super.fail(error);
      if(this.listener != null) {
         this.listener.onFailed();
      }

   }

   public interface DownloadListener {
      void onFailed();

      void onFinished(String path);
   }
}
