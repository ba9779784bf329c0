/*
 * Tracks DownloadManager ids per APK path in a shared static map, saves the map to private
 * SharedPreferences as one string and loads it back; isDownloading asks the system for a
 * download's status and drops entries whose download has succeeded.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存储下载任务的downloadId
 */
public class DownloadTaskCache {
    /**
     * value:downloadId
     */
    public static HashMap<String, Long> downloadIds = new HashMap<>(10);

    /**
     * 判断是否正在下载（运行中或已暂停）
     */
    public static boolean isDownloading(Context context, String apkPath) {
        // 2 marks running or paused and 1 marks succeeded; only 2 returns true, so a missing,
        // non-positive, failed or pending id returns false.
        int downloadstatus = 0;
        Long downloadId = downloadIds.get(apkPath);
        if (downloadId != null && downloadId > 0) {
            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            int status = UpdateUtils.queryDownloadStatus(mgr, downloadId);
            if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_RUNNING) {
                downloadstatus = 2;
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                //下载成功，清除记录
                downloadIds.remove(apkPath);
                downloadstatus = 1;
            }
        }

        return downloadstatus == 2;
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveDownloadIds(Context context) {
        // An empty map writes nothing, so a string saved earlier stays in preferences unchanged.
        if (!downloadIds.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            Iterator<Map.Entry<String, Long>> iterator = downloadIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                // Each entry becomes "path,id" plus a space, for example "/a.apk,12 /b.apk,15"
                // after trim; paths must contain no space or comma, because loadDownloadIds splits
                // on exactly those characters.
                buffer.append(entry.getKey()).append(",").append(entry.getValue()).append(" ");
            }
            SharedPreferences sp = context.getSharedPreferences(DownloadTaskCache.class.getName(), Activity.MODE_PRIVATE);
            // commit writes synchronously and returns a success flag, which this call does not
            // check.
            sp.edit().putString("map", buffer.toString().trim()).commit();

            new StringBuilder("Theme save :" + buffer.toString()).toString();
        }
    }

    public static void loadDownloadIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DownloadTaskCache.class.getName(), Activity.MODE_PRIVATE);
        String mapStr = sp.getString("map", "");
        // An empty stored string splits into one empty token with no comma pair, so it is skipped;
        // loaded pairs are added to the current map rather than replacing it, and a non-numeric id
        // makes Long.valueOf throw NumberFormatException.
        String[] mapValues = mapStr.split(" ");
        for (int i = 0; i < mapValues.length; i++) {
            String[] map = mapValues[i].split(",");
            if (map.length == 2) {
                downloadIds.put(map[0], Long.valueOf(map[1]));
            }
        }
    }

}
