/*
 * Downloads one remote theme to a local path. execute connects a RemoteUIDownloader's success to
 * cancelAll and its failure to failAll on this group, then starts the download into a .tmp.zip
 * file next to the target. finish cancels the HTTP request and detaches the listener, so no later
 * result reaches the group.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.IOException;

public final class ThemeDownloadTask extends TaskGroup {
  private RemoteUIDownloader downloader;
  String localPath;
  String remoteThemeUrl;

  public ThemeDownloadTask(String remoteThemeUrl, String localPath) {
    this.remoteThemeUrl = remoteThemeUrl;
    this.localPath = localPath;
  }

  @Override
  protected final void execute() {
    this.downloader = new RemoteUIDownloader(this.remoteThemeUrl, this.localPath);
    this.downloader.listener = new RemoteUIDownloader.DownloadListener() {
          @Override
          public final void onSuccess() {
            cancelAll();
          }

          @Override
          public final void onFailure(HttpError error) {
            failAll(error);
          }
        };
    RemoteUIDownloader remoteUIDownloader = this.downloader;
    // Starts only if this downloader has no request yet; when a request already exists, execute
    // does nothing more.
    if (remoteUIDownloader.downloader == null) {
      Logger.debug(remoteUIDownloader.tag, String.format("start download RemoteUI(%s) to localPath(%s)", new Object[] { remoteUIDownloader.uiName, remoteUIDownloader.uiVersion }));
      // uiVersion is used as the target path. An existing target is reported with result code 4,
      // and nothing is downloaded.
      File targetFile = new File(remoteUIDownloader.uiVersion);
      if (targetFile.exists()) {
        Logger.debug(remoteUIDownloader.tag, "Download path is already exists");
        remoteUIDownloader.notifyResult(4, remoteUIDownloader.listener);
      } else {
        // For a target of /cache/t/abc, the temporary names are /cache/t/abc.tmp and
        // /cache/t/abc.tmp.zip. All three files are handed to RemoteUIDownloader$1, the request's
        // result listener.
        File tmpFile = new File(remoteUIDownloader.uiVersion + ".tmp");
        remoteUIDownloader.downloader = new HttpRequest3(remoteUIDownloader.uiName);
        File zipFile = new File(remoteUIDownloader.uiVersion + ".tmp.zip");
        boolean created;
        // A leftover zip from an earlier run is deleted first. If that fails, or if creating a
        // fresh empty zip returns false or throws, result code 3 is reported and no request is
        // run.
        if ((zipFile.exists()) && (!zipFile.delete())) {
          Logger.debug(remoteUIDownloader.tag, String.format("Remove exiting downloadZipFile(%s) fail", new Object[] { zipFile.getPath() }));
          remoteUIDownloader.notifyResult(3, remoteUIDownloader.listener);
        } else {
          try {
            created = zipFile.createNewFile();
          } catch (IOException e) {
            created = false;
            if (Logger.isDebuggable()) {
              Logger.debug(remoteUIDownloader.tag, e.toString());
            }
          }
          if (!created) {
            Logger.debug(remoteUIDownloader.tag, String.format("Create downloadZipFile(%s) fail", new Object[] { zipFile.getPath() }));
            remoteUIDownloader.notifyResult(3, remoteUIDownloader.listener);
          } else {
            // The response body is written into the freshly created zip file.
            remoteUIDownloader.downloader.setOutputFile(zipFile);
            remoteUIDownloader.downloader.setResultListener(new RemoteUIDownloader$1(remoteUIDownloader, zipFile, tmpFile, targetFile));
            remoteUIDownloader.downloader.executeWithNewHandler();
          }
        }
      }
    }
  }

  @Override
  public final void finish() {
    super.finish();
    // downloader is null if execute never ran, in which case there is nothing to cancel or detach.
    if (this.downloader != null) {
      RemoteUIDownloader remoteUIDownloader = this.downloader;
      if (remoteUIDownloader.downloader != null) {
        remoteUIDownloader.downloader.cancel();
      }
      remoteUIDownloader.listener = null;
    }
  }
}
