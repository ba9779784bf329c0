/*
 * Handles the result of the remote UI zip download. A successful response is unzipped into a
 * temporary directory and renamed to its final place, each outcome goes to the downloader's
 * optional listener, and the downloaded zip is deleted afterwards.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;

final class RemoteUIDownloader$1 implements HttpRequest3.ResultListener {
    final File downloadFile;
    final File unzipDir;
    final File finalDir;
    final RemoteUIDownloader downloader;

    @Override
    public final void onSuccess(HttpRequest3 req) {
        if (req.isSuccess()) {
            // The rename runs only after a complete unzip; if either step fails, the partial
            // directory is deleted and code 2 is reported.
            if (downloader.unzip(downloadFile, unzipDir) && unzipDir.renameTo(finalDir)) {
                if (downloader.listener != null) {
                    downloader.listener.onSuccess();
                }
            } else {
                FileUtils2.deleteRecursively(unzipDir);
                if (downloader.listener != null) {
                    downloader.listener.onFailure(new HttpError(2, "RemoteZipDownloader"));
                }
            }
        } else {
            Logger.debug(downloader.tag, String.format("Download remoteUI(%s) fail", downloader.uiName));
            if (downloader.listener != null) {
                // A request that completes without success status is reported as code 1, apart
                // from unpacking failures.
                downloader.listener.onFailure(new HttpError(1, "RemoteZipDownloader"));
            }
        }
        downloadFile.delete();
    }

    @Override
    public final void onFailure(HttpError error) {
        if (Logger.isLoggable()) {
            Logger.debug(downloader.tag, String.format("Download remoteUI(%s) fail : %s", downloader.uiName, error.toString()));
        }
        if (downloader.listener != null) {
            // Transport errors are forwarded unchanged.
            downloader.listener.onFailure(error);
        }
        downloadFile.delete();
    }


    RemoteUIDownloader$1(RemoteUIDownloader downloader, File downloadFile, File unzipDir, File finalDir) {
        this.downloader = downloader;
        this.downloadFile = downloadFile;
        this.unzipDir = unzipDir;
        this.finalDir = finalDir;
    }

}
