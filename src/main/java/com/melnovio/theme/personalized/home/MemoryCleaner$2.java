/*
 * Posted to tell the cleaner's current listener that a run has started; an exception from the
 * listener is caught so the posting thread carries on.
 */
package com.melnovio.theme.personalized.home;

public final class MemoryCleaner$2 implements Runnable {
   final MemoryCleaner cleaner;

   public MemoryCleaner$2(MemoryCleaner cleaner) {
      this.cleaner = cleaner;
   }

   @Override
   public void run() {
      if (cleaner.listener != null) {
         try {
            cleaner.listener.onStarted();
         } catch (Exception e) {
            new StringBuilder("exception:")
                    .append(e.getMessage());
         }
      }
   }
}
