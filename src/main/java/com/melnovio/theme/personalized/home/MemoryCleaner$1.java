/*
 * Runs one memory-clean pass off the main thread. It loads the cleaner's process list if empty,
 * starts one SingleAppMemoryTask per process on the shared pool, and sums the sizes the tasks
 * return. All shared state lives on MemoryCleaner. running gates progress posts, and its
 * compareAndSet lets at most one terminal result, success here or failure through notifyResult,
 * reach the listener through handler. Counters are atomic and the cleaned list is synchronized
 * because the task callbacks update them concurrently.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.MemoryServiceImpl;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class MemoryCleaner$1 implements Runnable {
   final MemoryCleaner cleaner;

   public MemoryCleaner$1(MemoryCleaner cleaner) {
      this.cleaner = cleaner;
   }

   @Override
   public void run() {
      // A list filled in before the run is used as is; only an empty one triggers a query.
      if (cleaner.memories.isEmpty()) {
         cleaner.memories.addAll(AppProcessQuery.query(HSAppMemory.class, new HSAppFilter()));
      }
      // Fixed before any task starts; completed must reach this value for success to be posted.
      final int total = cleaner.memories.size();
      try {
         if (total == 0) {
            final long sum = 0L;
            // If running was already false, from a cancel or an earlier result, nothing is posted;
            // otherwise this call claims the single terminal result.
            if (cleaner.running.compareAndSet(true, false))
               cleaner.handler.post(new Runnable() {
                  @Override
                  public void run() {
                     if (cleaner.listener != null) {
                        try {
                           cleaner.listener.onSucceeded(cleaner.memories, sum);
                           // Detaches listener and handler once delivered; if onSucceeded throws,
                           // both are left set.
                           cleaner.listener = null;
                           cleaner.handler = null;
                        } catch (Exception e) {
                           new StringBuilder("exception:")
                                   .append(e.getMessage());
                        }
                     }
                  }
               });
            return;
         }
         final AtomicLong totalSize = new AtomicLong(0);
         final AtomicInteger completed = new AtomicInteger(0);
         // Synchronized because several task callbacks can add to it at the same time.
         final List<HSAppMemory> cleaned = Collections.synchronizedList(new ArrayList<HSAppMemory>());
         for (HSAppMemory process : cleaner.memories) {
            // Checked before each launch: once running goes false no further tasks start, but
            // tasks already launched keep going.
            if (!cleaner.running.get()) {
               return;
            }
            SingleAppMemoryTask task = new SingleAppMemoryTask(new BackgroundTask.TaskCallback() {
               @Override
               public void onSucceeded(Object r) {
                  final HSAppMemory memory = (HSAppMemory) r;

                  // A null result adds neither size nor an entry to cleaned.
                  if (memory != null) {
                     totalSize.addAndGet(memory.getSize());
                     cleaned.add(memory);
                  }

                  // This is counted outside the null check, so a null result still moves completed
                  // toward total and the final callback can still fire.
                  final int done = completed.incrementAndGet();

                  if (memory != null) {
                     final int progress = done;
                     // Progress is only posted while the run is live; done is this callback's own
                     // increment, e.g. 2 of 5.
                     if (cleaner.running.get())
                        cleaner.handler.post(new Runnable() {
                           @Override
                           public void run() {
                              if (cleaner.listener != null) {
                                 try {
                                    cleaner.listener.onProgress(progress, total, memory);
                                 } catch (Exception e) {
                                    new StringBuilder("exception:")
                                            .append(e.getMessage());
                                 }
                              }
                           }
                        });
                     new StringBuilder()
                             .append(completed.get())
                             .append("/")
                             .append(total)
                             .append(" pkg:")
                             .append(memory.getPackageName())
                             .append(" size:")
                             .append(totalSize.get());
                  }
                  // incrementAndGet hands each callback a distinct value, so only one sees done ==
                  // total; with total 3 the third completion fires it, whichever process that was.
                  // A failed task never reaches this method.
                  if (done == total) {
                     new StringBuilder("MemoryClean onSucceeded:")
                             .append(cleaned.size());
                     final long sum = totalSize.get();
                     if (cleaner.running.compareAndSet(true, false))
                        cleaner.handler.post(new Runnable() {
                           @Override
                           public void run() {
                              if (cleaner.listener != null) {
                                 try {
                                    cleaner.listener.onSucceeded(cleaned, sum);
                                    cleaner.listener = null;
                                    cleaner.handler = null;
                                 } catch (Exception e) {
                                    new StringBuilder("exception:")
                                            .append(e.getMessage());
                                 }
                              }
                           }
                        });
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
                  // The first failed task ends the whole run; after running turns false, later
                  // completions post no progress and no success.
                  cleaner.notifyResult(errorCode, e.getMessage());
                  new StringBuilder("MemoryClean onFailed:")
                          .append(errorCode)
                          .append(" err:")
                          .append(e.getMessage());
               }
            });
            // The process is the task's argument; the task is recorded in tasks only after it has
            // been submitted.
            task.executeOnExecutor(MemoryServiceImpl.getInstance().threadPool, process);
            cleaner.tasks.add(task);
         }
      } catch (Exception e) {
         ErrorLogger.report(e);

         // Unexpected errors are reported as code 4, which notifyResult keeps as 4.
         cleaner.notifyResult(4, e.getMessage());
         new StringBuilder("MemoryClean Exception:")
                 .append(e.getMessage());
         if (DebugFlags.isDebug()) {
            // In debug builds the exception propagates out of run after being logged; otherwise it
            // is swallowed.
            throw e;
         }
      }
   }
}
