/*
 * Helpers for self-update: find the downloaded APK, check that it is a newer build of this same
 * package, launch the system installer, and query DownloadManager for a download's status or local
 * file. checkForUpdate joins these steps. If an update is known, it installs a ready newer APK, or
 * else shows an update guide when online or an error toast when not. It logs analytics when called
 * from the launcher activity.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class UpdateUtils {
    // 弹出安装页面
    public static void installApk(Context context, Uri path) {
        // NEW_TASK allows starting from a non-activity context such as a broadcast receiver.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static File getDownloadFile(Context ctx, String filename) {
        try {
            // If an exception is thrown, the fallback uses internal storage and the default update
            // file name, ignoring filename.
            File downloadRoot = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            return new File(downloadRoot, filename);
        } catch (Exception e) {
            return new File(ctx.getFilesDir(), UpdateInfo.createDefault().fileName);
        }
    }

    // 检测下载的APK文件是否版本更高。
    static boolean isApkNewer(String apkFileName, Context context) {
        // True only when the archive parses, carries this app's package name, has a versionCode
        // above the installed one and at or above DisplayUtils.getMinVersionCode(). For example,
        // installed 120, archive 125 and minimum 124 give true; a minimum of 130 gives false.
        if (apkFileName != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFileName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String packageName = context.getPackageName();
                if (packageInfo.packageName.equals(packageName)) {
                    try {
                        PackageInfo current = packageManager.getPackageInfo(packageName, 0);
                        if (packageInfo.versionCode > current.versionCode && packageInfo.versionCode >= DisplayUtils.getMinVersionCode()) {
                            return true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }
        return false;
    }

    public static boolean checkForUpdate(Activity activity) {
        if (DisplayUtils.isUpdateAvailable()) {
            UpdateInfo updateInfo = UpdateInfo.createDefault();
            File file = UpdateUtils.getDownloadFile(activity, updateInfo.fileName);
            // A newer APK already on disk is installed directly and the method returns false.
            if (UpdateUtils.isApkNewer(file.getPath(), activity)) {
                UpdateUtils.installApk(activity, Uri.fromFile(file));
            } else if (NetworkUtils.isConnectedToNetworkType(-1)) {
                GuideManager.getInstance().show(activity, GuideManager.GuideType.UPDATE_APK_TIP, new Object[0]);
                if (ContextKind.kindOf(activity) == ContextKind.ACTIVITY) {
                    Analytics.logEvent("Toolkit_Update_Dialog_Showed");
                }
                return true;
            } else {
                ToastUtils.show(R.string.a_o, 0);
                if (ContextKind.kindOf(activity) == ContextKind.ACTIVITY) {
                    Analytics.logEvent("Toolkit_Update_Toast_Showed", new String[]{"type", "NetWork Error"});
                }
                return true;
            }
        } else {
            // With no update known, a toast and the "Latest" event are shown, and the method
            // returns false.
            ToastUtils.show(R.string.a_m, 0);
            if (ContextKind.kindOf(activity) == ContextKind.ACTIVITY) {
                Analytics.logEvent("Toolkit_Update_Toast_Showed", new String[]{"type", "Latest"});
            }
        }
        return false;
    }

    @SuppressLint("InlinedApi")
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            final PackageManager pm = context.getPackageManager();
            int setting = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            switch (setting) {
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                    return false;
                default:
                    return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    public static int queryDownloadStatus(DownloadManager dm, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    @SuppressLint("InlinedApi")
    public static String queryDownloadUri(DownloadManager dm, long downloadId) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
