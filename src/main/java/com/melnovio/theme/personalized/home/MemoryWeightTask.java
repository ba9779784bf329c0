/*
 * Measures one app's memory and the start time of its process on a background thread.
 * computeMemory sums each process's total PSS from ActivityManager, scaled by that process's
 * weight, and stores the total in bytes with setSize. It then reads the main process's start time
 * from /proc and converts it to milliseconds using the clock tick rate. On Lollipop and later the
 * tick rate comes from Os.sysconf. Earlier releases use a sysconf method found by reflection on
 * libcore's Os object, and found methods are cached in a shared static map. The HSAppMemory passed
 * in is updated in place and returned.
 */
package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.system.Os;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class MemoryWeightTask extends BackgroundTask<HSAppMemory, Integer, HSAppMemory> {

    /**
     * Shared by all instances and accessed only inside synchronized(methodCache). libcoreOs is
     * filled in lazily on the first lookup.
     */
    private static final HashMap<String, Method> methodCache = new HashMap<>();
    private static Object libcoreOs = null;

    @Override
    protected HSAppMemory doInBackground(HSAppMemory... params) {
        return computeMemory(params);
    }

    private static long getClockTicksPerSecond() {

        // Stays -1 when the reflective lookup or call fails, which computeMemory treats as an
        // unknown tick rate.
        long result = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = Os.sysconf(6);
        } else {
            Method osSysconf = findOsMethod("sysconf");
            if (osSysconf != null) {
                try {
                    result = (Long) osSysconf.invoke(libcoreOs, 6);
                } catch (Throwable e) {
                    // nothing to be done here
                }
            }
        }

        return result;
    }

    /**
     * Returns null when libcore's Os object, or a method with this name, cannot be found. The
     * first public method whose name matches is returned, so overloads are not told apart.
     */
    private static Method findOsMethod(String name) {
        synchronized (methodCache) {
            Method res = methodCache.get(name);

            if (res == null) {
                try {
                    if (libcoreOs == null) {
                        Class<?> clazz = Class.forName("libcore.io.Libcore");
                        Field fld = clazz.getDeclaredField("os");
                        fld.setAccessible(true);
                        libcoreOs = fld.get(null);
                    }
                    if (libcoreOs == null) {
                        return null;
                    }
                    for (Method m : libcoreOs.getClass().getMethods()) {
                        if (name.equals(m.getName())) {
                            // If setAccessible fails, the method is still returned but not cached,
                            // so the next call searches again.
                            try {
                                m.setAccessible(true);
                                methodCache.put(name, m);
                            } catch (Exception e) {
                                // returned without caching
                            }
                            return m;
                        }
                    }
                } catch (Exception e) {
                    res = null;
                }
            }

            return res;
        }
    }

    /**
     * Returns 0 when the file cannot be read or parsed; failures are logged, not thrown. Each line
     * is split on single spaces, and index 21 is taken from any line with at least 22 fields, so
     * the last such line wins.
     */
    private static long readProcessStartTime(int pid) {
        InputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        long result = 0;
        try {
            fis = new FileInputStream("/proc/" + pid + "/stat");
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                String[] status = line.split(" ");
                if (status.length >= 22) {
                    result = Long.valueOf(status[21]);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            // Each stream is closed in its own try, so one failing close does not skip the others.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }

        return result;
    }

    public MemoryWeightTask(TaskCallback<Integer, HSAppMemory> callback) {
        super(callback);
    }

    private HSAppMemory computeMemory(HSAppMemory... params) {
        // Only the first parameter is used. With no parameter or a null one the result is null. If
        // the task is no longer running, the app is returned unchanged.
        HSAppMemory memoryApp = (params != null && params.length > 0) ? params[0] : null;
        if (isRunning() && memoryApp != null) {
            try {
                ActivityManager activityManager = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                // getPidWeights must be at least as long as getPids. Otherwise the index error is
                // caught below and logged, and the app is returned without a new size or start
                // time.
                int[] pidArr = memoryApp.getPids();
                double[] pidWeightArr = memoryApp.getPidWeights();
                int totalSize = 0;

                String pidsStr = "";
                String weightsStr = "";
                for (int index = 0; index < pidArr.length; index++) {
                    int itemSize = activityManager.getProcessMemoryInfo(new int[] { pidArr[index] })[0].getTotalPss();
                    // The compound assignment truncates each weighted value to int. For example, a
                    // PSS of 3000 KB with weight 0.5 adds 1500.
                    totalSize += (itemSize * pidWeightArr[index]);

                    pidsStr += (pidArr[index] + ",");
                    weightsStr += (pidWeightArr[index] + ",");
                }
                StringBuilder memoryInfo = new StringBuilder("memoryApp:");
                memoryInfo.append(memoryApp.getPackageName());
                memoryInfo.append(" pid[").append(pidsStr).append("] pidMemoryWeight[").append(weightsStr).append("]");

                // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes. A total of 1500
                // becomes 1536000.
                memoryApp.setSize(totalSize * 1024L);

                int targetPid = memoryApp.getMainPid();
                // -1 means there is no main pid, so the first pid is used. With no pids at all,
                // the read targets /proc/-1/stat, fails and returns 0.
                if (targetPid == -1) {
                    int[] pids = memoryApp.getPids();
                    if (pids != null && pids.length > 0) {
                        targetPid = pids[0];
                    }
                }
                long startTime = readProcessStartTime(targetPid);
                long cpt = getClockTicksPerSecond();
                // The division comes first, so the value is whole seconds times 1000. For example,
                // 12345 ticks at 100 per second gives 123 and then 123000 ms. A failed read
                // returns 0, which passes the check and yields 0. Only a tick rate of -1 or 0
                // yields -1.
                memoryApp.startTime = startTime >= 0 && cpt > 0 ? startTime / cpt * 1000 : -1;

            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        return memoryApp;
    }
}
