/*
 * Posted to send onStarted to every registered listener, each on its own handler, only while the
 * scanner is still running. Each listener's call is posted separately and its exceptions are
 * caught.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.memory.IAppMemoryProcessListener;

public final class MemoryScanner$2 implements Runnable {
   final MemoryScanner scanner;

   public MemoryScanner$2(MemoryScanner scanner) {
      this.scanner = scanner;
   }

   @Override
   public void run() {
      // If the run has already ended, through a cancel or a result, no start notice goes out.
      if (scanner.running.get()) {
         int num = scanner.listeners.beginBroadcast();
         for (int i = 0; i < num; i++) {
            Handler h = (Handler) scanner.listeners.getBroadcastCookie(i);
            if (null != h) {
               final IAppMemoryProcessListener scannerListener = scanner.listeners.getBroadcastItem(i);
               h.post(new Runnable() {
                  @Override
                  public void run() {
                     if (scannerListener != null) {
                        try {
                           scannerListener.onStarted();
                        } catch (Exception e) {
                           new StringBuilder("exception:")
                                   .append(e.getMessage());
                        }
                     }
                  }
               });
            }
         }
         // Closes the broadcast opened above; this is required before another broadcast can begin.
         scanner.listeners.finishBroadcast();
      }
   }
}
