/*
 * Lists running processes by scanning /proc. Numeric entry names are read as process ids, and each
 * numeric directory is wrapped in an AndroidAppProcess. A process is kept only when some installed
 * app passes the TextUtils.equals match against it and HSAppFilter.isExcluded returns true for
 * that app. The installed-app list and the filter are built once per call and reused for every
 * process.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;
import com.tormerio.device.common.utils.processes.models.AndroidAppProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RunningProcessLister {
   // Parses a /proc entry name as a decimal pid; non-numeric names throw NumberFormatException.
   private static int parseProcessId(String name, int index) {
      int sign = 1;
      // A leading '-' (45) flips the sign and a '+' (43) is skipped; every later char must be '0'
      // to '9' (48 to 57). Example: "1234" builds 1, 12, 123, 1234, while "self" throws at 's'. An
      // empty name throws from charAt(0), and the caller skips it as well.
      if (name.charAt(0) == 45) {
         sign = -1;
         ++index;
      } else if (name.charAt(0) == 43) {
         ++index;
      }

      int value = 0;

      for(char zero = 48; index < name.length(); ++index) {
         char c = name.charAt(index);
         if (c < 48 || c > 57) {
            throw new NumberFormatException("myParseInt");
         }

         int digit = c - zero;
         // No range check is made, so digit strings beyond int range wrap around.
         value = value * 10 + digit;
      }

      return sign * value;
   }

   public static List<AndroidAppProcess> getRunningAppProcesses() {
      List<AndroidAppProcess> processes = new ArrayList<>();
      File[] procEntries = (new File("/proc")).listFiles();
      // Fetched once, outside the loop, so every process is matched against the same list.
      List installedApps = AppInfoProvider.getInstalledAppList(HSAppInfo.class, null);
      HSAppFilter filter = new HSAppFilter();
      File[] entries = procEntries;
      int count = procEntries.length;

      for(int i = 0; i < count; ++i) {
         File entry = entries[i];

         int pid;
         try {
            // Non-numeric /proc entries such as "self" throw here and are skipped.
            pid = parseProcessId(entry.getName(), 0);
         } catch (Exception e) {
            continue;
         }

         boolean isDirectory = entry.isDirectory();

         try {
            // An AndroidAppProcess.do_ from this block is swallowed by the inner catch and any
            // other Exception by the outer one. Either way the pid is left out and the scan goes
            // on.
            try {
               // Numeric entries that are not directories are skipped.
               if (isDirectory) {
                  AndroidAppProcess process = new AndroidAppProcess(pid);
                  Iterator iterator = installedApps.iterator();
                  boolean matched = false;

                  while(iterator.hasNext()) {
                     HSAppInfo info = (HSAppInfo)iterator.next();
                     // TextUtils.equals treats two nulls as equal. The loop keeps going after a
                     // match; the outcome is the same, only extra comparisons run.
                     if (TextUtils.equals(info.getPackageName(), process.S()) && filter.isExcluded(info)) {
                        matched = true;
                     }
                  }

                  if (matched) {
                     processes.add(process);
                  }
               }
            } catch (AndroidAppProcess.do_ notAppProcess) {
            }
         } catch (Exception e) {
            new StringBuilder("err:").append(e.getMessage());
         }
      }

      return processes;
   }
}
