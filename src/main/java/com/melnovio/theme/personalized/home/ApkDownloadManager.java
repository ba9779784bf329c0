/*
 * Lazily creates one process-wide instance that holds the system download service and a
 * DownloadState for the update APK file. Creating the instance schedules refreshDownloadState on a
 * background thread. That method sets apkFile from the default UpdateInfo file name, then sets
 * apkNewer, and sets checked last. Download ids are read from shared preferences under a key taken
 * from the UpdateInfo, or a shared default key, with -1 when nothing is stored.
 */
package com.melnovio.theme.personalized.home;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class ApkDownloadManager {
    public static long reservedId100 = -100;
    public static long reservedId99 = -99;
    public static long reservedId98 = -98;
    public static long reservedId97 = -97;
    public static long reservedId96 = -96;
    /**
     * volatile lets the unlocked first null check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile ApkDownloadManager instance;
    public final Context context = AppContext.getAppContext();
    public DownloadManager downloadManager = ((DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE));
    private final DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver();
    public DownloadState state = new DownloadState();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class DownloadState {
        boolean checked;
        public boolean apkNewer;
        public File apkFile;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from both constructing.
     */
    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    private ApkDownloadManager() {
        if (!this.state.checked) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public final void run() {
                    ApkDownloadManager.this.refreshDownloadState();
                }
            });
        }
    }

    public final void refreshDownloadState() {
        this.state.apkFile = UpdateUtils.getDownloadFile(this.context, UpdateInfo.createDefault().fileName);
        // getPath is called directly on the result, so this step relies on getDownloadFile
        // returning a file object.
        this.state.apkNewer = UpdateUtils.isApkNewer(this.state.apkFile.getPath(), this.context);
        this.state.checked = true;
    }

    public static long getDownloadId(UpdateInfo updateInfo) {
        // Returns -1 when no id has been saved under the key.
        return SharedPrefsHelper.getInstance().getLong(getDownloadIdKey(updateInfo), -1L);
    }

    public static String getDownloadIdKey(UpdateInfo updateInfo) {
        // A null info, or one whose downloadIdKey is null or empty, falls back to the shared
        // default key, so all such infos read and write the same stored id.
        return (updateInfo == null || TextUtils.isEmpty(updateInfo.downloadIdKey)) ? "ApkDownloadManager.apk_download_id" : updateInfo.downloadIdKey;
    }
}
