/*
 * Stops a target app in up to three ways: killBackgroundProcesses for its package, a reflective
 * forceStopPackage call on versions before Lollipop, then killProcess on each non-zero pid
 * recorded in the target. Reflection errors are dropped; errors while killing pids are reported.
 */
package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.lang.reflect.Method;

public final class ProcessKiller {
   /**
    * Looked up when the class loads; killApp looks it up again if it is null.
    */
   static ActivityManager activityManager = (ActivityManager)
           AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

   public static void killApp(HSAppMemory target) {
      if (activityManager == null) {
         activityManager = (ActivityManager)
                 AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
      }
      // Requires the KILL_BACKGROUND_PROCESSES permission and affects only that package's
      // background processes.
      activityManager.killBackgroundProcesses(target.getPackageName());

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         try {
            Method method =
                    activityManager.getClass().getDeclaredMethod("forceStopPackage",
                            String.class);
            if (null != method) {
               method.setAccessible(true);
               method.invoke(activityManager, target.getPackageName());
            }
         } catch (Exception e) {
            // reflection failures are ignored
         }
      }
      try {
         if (target.getPids() != null) {
            for (int pid : target.getPids()) {
               // Pid 0 is skipped; killProcess works only on processes the caller is allowed to
               // kill.
               if (pid != 0) {
                  android.os.Process.killProcess(pid);
               }
            }
         }
      } catch (Exception e) {
         ErrorLogger.report(e);
      }
   }
}
