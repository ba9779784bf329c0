/*
 * Handles a download-complete broadcast. For a positive download id, and only under the expected
 * package name, it looks up the finished file's local path and opens the installer. It refreshes
 * the download manager's state when the id is the default update's download, then unregisters
 * itself.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    @SuppressLint("InlinedApi")
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which the positive-id check rejects.
        long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        final String myPackageName = context.getPackageName();
        if (completeId > 0 && myPackageName.equals("com.melnovio.theme.personalized.home")) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String uri = UpdateUtils.queryDownloadUri(dm, completeId);
            if (!TextUtils.isEmpty(uri)) {
                UpdateUtils.installApk(context, Uri.parse("file://" + uri));
            }
            final long downloadId = ApkDownloadManager.getDownloadId(UpdateInfo.createDefault());
            if (downloadId == completeId) {
                ApkDownloadManager.getInstance().refreshDownloadState();
                ApkDownloadManager.getInstance();
            }
            FeatureFlags6.unregisterReceiver(context, this);
        }
    }
}
