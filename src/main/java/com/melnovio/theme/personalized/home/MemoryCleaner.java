/*
 * Holds the state that one memory-clean run's runnables share, and ends a run with a failure.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.IAppMemoryProcessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MemoryCleaner {
   public Handler handler;
   public final List<BackgroundTask> tasks = new CopyOnWriteArrayList<>();
   public final List<HSAppMemory> memories = new ArrayList<>();
   public IAppMemoryProcessListener listener;
   public final AtomicBoolean running = new AtomicBoolean(false);

   /**
    * Maps err to the codes passed to the listener: 0, 1 and 2 pass through, 3 and 4 both become 4,
    * and anything else becomes 0. compareAndSet posts the failure only if the run is still active,
    * and at most once; e.g. notifyResult(3, msg) mid-run posts onFailed(4, msg) and then clears
    * listener and handler.
    */
   public final void notifyResult(int err, String msg) {
      final int errorCode;
      switch (err) {
         case 0:
            errorCode = 0;
            break;
         case 1:
            errorCode = 1;
            break;
         case 2:
            errorCode = 2;
            break;
         case 3:
         case 4:
            errorCode = 4;
            break;
         default:
            errorCode = 0;
            break;
      }
      if (running.compareAndSet(true, false))
         handler.post(new Runnable() {
            @Override
            public void run() {
               if (listener != null) {
                  try {
                     listener.onFailed(errorCode, msg);
                     listener = null;
                     handler = null;
                  } catch (Exception e) {
                     new StringBuilder("exception:")
                             .append(e.getMessage());
                  }
               }
            }
         });
   }
}
