/*
 * Update dialog variant for an already downloaded APK: it keeps UpdateDialog's content but swaps
 * the title and button text, and its positive button installs the downloaded file.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;

@SuppressLint("ViewConstructor")
public final class InstallUpdateDialog extends UpdateDialog {

    public static boolean showInstallDialog(Context activity) {
        InstallUpdateDialog inDialog = new InstallUpdateDialog(activity);
        return inDialog.show();
    }

    /**
     * Private, so instances come only from showInstallDialog.
     */
    private InstallUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected final CharSequence getMessageText() {
        return getAppContext().getResources().getText(R.string.v6);
    }

    @Override
    protected final int getPositiveButtonTextRes() {
        return R.string.v5;
    }

    @Override
    protected final void onPositiveClick(View view) {
        // Install APK
        ApkDownloadManager downloadManager = ApkDownloadManager.getInstance();
        // Does not call super, so UpdateDialog's market launch and analytics are skipped; the file
        // comes from ApkDownloadManager's current state.
        ApkDownloadManager.DownloadState state = downloadManager.state;
        File apkDownloadFile = state.apkFile;
        Uri uri = Uri.fromFile(apkDownloadFile);
        UpdateUtils.installApk(getAppContext(), uri);
    }
}
