/*
 * Finds the current process name and caches it in a static field. It reads /proc/<pid>/cmdline
 * first and falls back to matching the pid in ActivityManager's running process list.
 */
package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * 获取当前应用进程名
 */
public final class ProcessNameUtils {

    private static String processName = "";

    /**
     * 获取当前应用进程名
     */
    public static String getProcessName(Context context) {
        // An empty or null cached value means no name was found yet, so the lookup runs again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        String processName = null;

        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim also strips the trailing NUL bytes of cmdline, since it removes characters up
            // to U+0020; a null readLine throws and is logged.
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        try {
            if (TextUtils.isEmpty(processName)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
                // 遍历进程列表
                int pid = android.os.Process.myPid();
                if (processInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // The result is stored even when null, which the isEmpty check above treats as not cached.
        ProcessNameUtils.processName = processName;

        return processName;
    }
}
