/*
 * Lazily creates and starts a single named HandlerThread shared by every caller; synchronized, so
 * concurrent first calls cannot start two threads.
 */
package com.melnovio.theme.personalized.home;

import android.os.HandlerThread;

public final class ReceiverThreadHolder {
   private static HandlerThread thread = null;

   public static synchronized HandlerThread getThread() {
      if (thread == null) {
         thread = new HandlerThread("device ReceiverThread");
         thread.start();
      }
      return thread;
   }
}
