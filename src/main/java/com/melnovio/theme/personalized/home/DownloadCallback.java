/*
 * Receives state changes, completion and progress of a download, with byte counts.
 */
package com.melnovio.theme.personalized.home;

public interface DownloadCallback {
    void onStateChanged(boolean finish);

    void onDownloadFinished(int type, long downloadSoFar, long totalBytes);

    void onDownloadProgress(int type, long downloadSoFar, long totalBytes);
}
