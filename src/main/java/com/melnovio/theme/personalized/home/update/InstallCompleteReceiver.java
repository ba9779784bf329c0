/*
 * Handles the app's own package being replaced. It clears the stored download id for the default
 * update info, and when the system download manager is enabled it also removes that download from
 * the manager.
 */
package com.melnovio.theme.personalized.home.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.ApkDownloadManager;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.UpdateInfo;
import com.melnovio.theme.personalized.home.UpdateUtils;

public class InstallCompleteReceiver extends BroadcastReceiver {
    public static final String TAG = InstallCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            intent.getDataString();
            resetUpdateDownloadId(ApkDownloadManager.getInstance());
        }
    }

    /**
     * The old id is read before being overwritten with -1, so the old download can still be
     * removed after the reset; only positive ids are passed to the download manager.
     */
    private void resetUpdateDownloadId(ApkDownloadManager manager) {
        UpdateInfo updateInfo = UpdateInfo.createDefault();
        long downloadId = ApkDownloadManager.getDownloadId(updateInfo);
        SharedPrefsHelper.getInstance().putLong(ApkDownloadManager.getDownloadIdKey(updateInfo),
                -1L);
        if (UpdateUtils.isDownloadManagerEnabled(manager.context)) {
            if (downloadId > 0) {
                manager.downloadManager.remove(downloadId);
            }
        }
    }
}
