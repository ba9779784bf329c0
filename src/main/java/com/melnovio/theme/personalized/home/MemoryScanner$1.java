/*
 * Runs one memory scan off the main thread. It queries running processes with the given filter, or
 * a default one, optionally without system apps. It starts one MemoryWeightTask per process on the
 * shared pool and, once every task has succeeded, sorts the results by size and broadcasts
 * success. Each listener call takes two hops: first onto scanner.handler, where the
 * RemoteCallbackList is iterated, then onto the handler stored as that listener's cookie. running
 * gates progress, and its compareAndSet lets at most one terminal result through, success here or
 * failure via broadcastResult, after which the scanner destroys itself.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.IAppMemoryProcessListener;
import com.tormerio.device.clean.memory.MemoryServiceImpl;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class MemoryScanner$1 implements Runnable {
   final MemoryScanner scanner;
   final HSAppFilter filter;
   final boolean excludeSystemApp;

   public MemoryScanner$1(MemoryScanner scanner, HSAppFilter filter, boolean excludeSystemApp) {
      this.scanner = scanner;
      this.filter = filter;
      this.excludeSystemApp = excludeSystemApp;
   }

   @Override
   public void run() {
      try {
         final AtomicLong totalSize = new AtomicLong(0);
         final AtomicInteger completed = new AtomicInteger(0);
         final List<HSAppMemory> memories = new ArrayList<>();

         // A null filter means a fresh default HSAppFilter.
         final HSAppFilter appFilter = filter == null ? new HSAppFilter() : filter;
         final HSAppFilter realAppFilter =
                 excludeSystemApp ? appFilter.excludeSystemApps() : appFilter;
         final List<HSAppMemory> appRunningInfoList =
                 AppProcessQuery.query(HSAppMemory.class, realAppFilter);
         new StringBuilder("MemoryScan getAppRunningInfoList:")
                 .append(appRunningInfoList.size());
         final int size = appRunningInfoList.size();

         // With no processes, success is still posted with an empty list and a zero total, so
         // listeners always get a terminal callback.
         if (size == 0) {
            final long sum = 0L;
            scanner.handler.post(new Runnable() {
               @Override
               public void run() {
                  // The check runs on the handler thread, so a failure or cancel processed there
                  // first wins and no success is sent.
                  if (scanner.running.compareAndSet(true, false)) {
                     // beginBroadcast and finishBroadcast must pair; RemoteCallbackList throws if
                     // a second broadcast begins before the first has finished.
                     int num = scanner.listeners.beginBroadcast();
                     for (int i = 0; i < num; i++) {
                        // The cookie is the handler given at registration; a listener without one
                        // is skipped.
                        Handler h = (Handler) scanner.listeners.getBroadcastCookie(i);
                        if (null != h) {
                           final IAppMemoryProcessListener scannerListener = scanner.listeners.getBroadcastItem(i);
                           h.post(new Runnable() {
                              @Override
                              public void run() {
                                 if (scannerListener != null) {
                                    try {
                                       scannerListener.onSucceeded(memories, sum);
                                    } catch (Exception e) {
                                       new StringBuilder("exception:")
                                               .append(e.getMessage());
                                    }
                                 }
                              }
                           });
                        }
                     }
                     scanner.listeners.finishBroadcast();

                     // destroy calls cancel, which goes through broadcastResult; since running is
                     // already false there, no failure follows the success.
                     scanner.destroy();
                  }
               }
            });

            // Runs right after posting, before the listeners have received the result.
            AndroidUtils2.runGc();
            new StringBuilder("MemoryScan onSucceeded:")
                    .append(memories.size());
            return;
         }
         for (HSAppMemory process : appRunningInfoList) {
            if (!scanner.running.get()) {
               return;
            }
            MemoryWeightTask task = new MemoryWeightTask(new BackgroundTask.TaskCallback() {
               @Override
               public void onSucceeded(Object r) {
                  final HSAppMemory memory = (HSAppMemory) r;

                  // Counted before the null check, so a null result still moves completed toward
                  // size.
                  completed.incrementAndGet();

                  if (memory != null) {
                     totalSize.addAndGet(memory.getSize());
                     memories.add(memory);
                     // Copied into finals for the posted call, which reports completed so far out
                     // of size.
                     final int get = completed.get();
                     final int i = size;
                     scanner.handler.post(new Runnable() {
                        @Override
                        public void run() {
                           if (scanner.running.get()) {
                              int num = scanner.listeners.beginBroadcast();
                              for (int j = 0; j < num; j++) {
                                 Handler h = (Handler) scanner.listeners.getBroadcastCookie(j);
                                 if (null != h) {
                                    final IAppMemoryProcessListener scannerListener = scanner.listeners.getBroadcastItem(j);
                                    h.post(new Runnable() {
                                       @Override
                                       public void run() {
                                          if (scannerListener != null) {
                                             try {
                                                scannerListener.onProgress(get, i, memory);
                                             } catch (Exception e) {
                                                new StringBuilder("exception:")
                                                        .append(e.getMessage());
                                             }
                                          }
                                       }
                                    });
                                 }
                              }
                              scanner.listeners.finishBroadcast();
                           }
                        }
                     });
                     new StringBuilder()
                             .append(completed.get())
                             .append("/")
                             .append(size)
                             .append(" pkg:")
                             .append(memory.getPackageName())
                             .append(" size:")
                             .append(memory.getSize());
                  }
                  // Reached only through successful callbacks; a failed task ends the scan through
                  // broadcastResult instead.
                  if (completed.get() == size) {
                     // largest first
                     Collections.sort(memories, new Comparator<HSAppMemory>() {
                        @Override
                        public int compare(HSAppMemory appMemory2, HSAppMemory appMemory) {
                           return AndroidUtils2
                                   .compareLongs(appMemory.getSize(), appMemory2.getSize());
                        }
                     });
                     new StringBuilder("MemoryScan onSucceeded:")
                             .append(memories.size());
                     final long sum = totalSize.get();
                     scanner.handler.post(new Runnable() {
                        @Override
                        public void run() {
                           // Same claim as the empty case: only the first terminal result
                           // broadcasts, and it then destroys the scanner.
                           if (scanner.running.compareAndSet(true, false)) {
                              int num = scanner.listeners.beginBroadcast();
                              for (int j = 0; j < num; j++) {
                                 Handler h = (Handler) scanner.listeners.getBroadcastCookie(j);
                                 if (null != h) {
                                    final IAppMemoryProcessListener scannerListener = scanner.listeners.getBroadcastItem(j);
                                    h.post(new Runnable() {
                                       @Override
                                       public void run() {
                                          if (scannerListener != null) {
                                             try {
                                                scannerListener.onSucceeded(memories, sum);
                                             } catch (Exception e) {
                                                new StringBuilder("exception:")
                                                        .append(e.getMessage());
                                             }
                                          }
                                       }
                                    });
                                 }
                              }
                              scanner.listeners.finishBroadcast();

                              scanner.destroy();
                           }
                        }
                     });

                     AndroidUtils2.runGc();
                  }
               }

               @Override
               public void onStart() {
               }

               @Override
               public void onProgress(Object progress) {
               }

               @Override
               public void onFailed(int errorCode, Exception e) {
                  // One failing task fails the scan for every listener; later completions find
                  // running false and post nothing.
                  scanner.broadcastResult(errorCode, e.getMessage());
               }
            });
            task.executeOnExecutor(MemoryServiceImpl.getInstance().threadPool, process);
            // Recorded so that cancel can stop it.
            scanner.tasks.add(task);
         }
      } catch (Exception e) {
         ErrorLogger.report(e);

         // Unexpected errors go out as code 4.
         scanner.broadcastResult(4, e.getMessage());
         new StringBuilder("MemoryScan Exception:")
                 .append(e.getMessage());
         if (DebugFlags.isDebug()) {
            // Debug builds rethrow after reporting; release builds swallow the exception.
            throw e;
         }
      }
   }
}
