/*
 * Holds one scan's state and its listeners, and supplies cancel, destroy and the failure
 * broadcast. Listeners sit in a RemoteCallbackList, each with a handler cookie, and every
 * broadcast over the list runs on handler. running decides which progress and results are still
 * delivered.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.RemoteCallbackList;

import com.tormerio.device.clean.memory.IAppMemoryProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MemoryScanner {
   public Handler handler;
   public final List<BackgroundTask> tasks = new CopyOnWriteArrayList<>();
   public final List<com.tormerio.device.clean.memory.HSAppMemory> results = new CopyOnWriteArrayList<>();
   public final AtomicBoolean running = new AtomicBoolean(false);
   /**
    * Each listener's cookie is the handler its callbacks are posted to.
    */
   RemoteCallbackList<IAppMemoryProcessListener> listeners =
           new RemoteCallbackList<>();

   /**
    * Posts a "Canceled" failure with code 1, which reaches listeners only if the run is still
    * active, then cancels every tracked task with interruption and empties the list. handler must
    * be non-null, since broadcastResult posts to it.
    */
   public void cancel() {
      broadcastResult(1, "Canceled");
      for (BackgroundTask task : this.tasks) {
         if (null != task) {
            try {
               task.cancel(true);
            } catch (Exception e) {
               new StringBuilder("err:")
                       .append(e.getMessage());
               if (DebugFlags.isDebug()) {
                  // Debug builds rethrow a failed task cancel; release builds skip that task and
                  // go on with the rest.
                  throw e;
               }
            }
         }
      }
      this.tasks.clear();
   }

   /**
    * Null listeners are ignored; the handler that orDefaultHandler(null) returns becomes the
    * listener's cookie.
    */
   public void register(IAppMemoryProcessListener listener) {
      if (listener != null)
         listeners.register(listener, AndroidUtils2.orDefaultHandler(null));
   }

   /**
    * After kill, every listener is dropped and register no longer adds new ones, so a destroyed
    * scanner reaches nobody.
    */
   public void destroy() {
      cancel();
      listeners.kill();
   }

   /**
    * The decision happens on handler, so it is ordered with the success posts; e.g.
    * broadcastResult(3, "x") while running sends onFailed(4, "x") to each listener and destroys
    * the scanner. Code mapping: 0, 1 and 2 pass through, 3 and 4 become 4, and anything else
    * becomes 0.
    */
   final void broadcastResult(final int err, final String msg) {
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            if (MemoryScanner.this.running.compareAndSet(true, false)) {
               int errorCode;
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
               final int finalErrorCode = errorCode;

               int num = MemoryScanner.this.listeners.beginBroadcast();
               for (int i = 0; i < num; i++) {
                  Handler h = (Handler) MemoryScanner.this.listeners.getBroadcastCookie(i);
                  if (null != h) {
                     final IAppMemoryProcessListener listener = MemoryScanner.this.listeners.getBroadcastItem(i);
                     h.post(new Runnable() {
                        @Override
                        public void run() {
                           if (listener != null) {
                              try {
                                 listener.onFailed(finalErrorCode, msg);
                              } catch (Exception e) {
                                 new StringBuilder("exception:")
                                         .append(e.getMessage());
                              }
                           }
                        }
                     });
                  }
               }
               MemoryScanner.this.listeners.finishBroadcast();

               // Runs only after finishBroadcast has closed the iteration above.
               MemoryScanner.this.destroy();
            }
         }
      });

      // Runs at once on the calling thread, not after the posted broadcast.
      AndroidUtils2.runGc();
   }
}
