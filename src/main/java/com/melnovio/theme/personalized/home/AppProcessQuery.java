package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;
import com.tormerio.device.common.utils.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the installed apps that pass the filter and have running processes, from the
 * ActivityManager's process list and the /proc entries that this process may see. A pid that
 * several packages share counts for each of them in equal parts.
 */
public final class AppProcessQuery {

    public static <T extends HSAppInfo> List<T> query(final Class<T> tClass, final HSAppFilter filter) {
        final Map<String, List<Integer>> pidsByPackage = new LinkedHashMap<>();
        final Map<Integer, Integer> packagesByPid = new HashMap<>();
        final ActivityManager am = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    addPid(pidsByPackage, packagesByPid, pkg, process.pid);
                }
            }
        }
        for (AndroidAppProcess process : RunningProcessLister.getRunningAppProcesses()) {
            addPid(pidsByPackage, packagesByPid, process.S(), process.pid);
        }

        final List<T> result = new ArrayList<>();
        if (pidsByPackage.isEmpty()) {
            return result;
        }
        for (T info : AppInfoManager.Holder.get().listInstalledApps(tClass, filter)) {
            final List<Integer> pids = pidsByPackage.get(info.getPackageName());
            if (pids == null) {
                continue;
            }
            if (info instanceof HSAppMemory) {
                for (int pid : pids) {
                    ((HSAppMemory) info).addProcess(pid, 1.0 / packagesByPid.get(pid));
                }
            }
            result.add(info);
        }
        return result;
    }

    private static void addPid(final Map<String, List<Integer>> pidsByPackage, final Map<Integer, Integer> packagesByPid, final String pkg, final int pid) {
        List<Integer> pids = pidsByPackage.get(pkg);
        if (pids == null) {
            pids = new ArrayList<>();
            pidsByPackage.put(pkg, pids);
        }
        if (!pids.contains(pid)) {
            pids.add(pid);
            final Integer count = packagesByPid.get(pid);
            packagesByPid.put(pid, count == null ? 1 : count + 1);
        }
    }
}
