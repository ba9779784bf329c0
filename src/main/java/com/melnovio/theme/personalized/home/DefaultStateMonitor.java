/*
 * Polls, on a HandlerThread, whether this app is the default launcher and calls the listener each
 * time the answer flips. Message 0 takes a sample and re-posts itself every 500 ms, which forms
 * the polling loop. Message 1 ends the loop and quits the thread. The handler and thread fields
 * are shared with the code that starts the monitor, and they are volatile so that clearing them is
 * visible across threads.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

final class DefaultStateMonitor {

  StateListener listener;

  Boolean lastState;

  volatile HandlerThread thread;

  volatile MonitorHandler handler;

  interface StateListener {
    void onStateChanged();
  }

  final class MonitorHandler extends Handler {
    MonitorHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
      // A null handler means the monitor was already stopped, so messages still in the queue do
      // nothing.
      MonitorHandler h = handler;
      StateListener listener = DefaultStateMonitor.this.listener;
      if (h == null || listener == null) {
        return;
      }
      switch (msg.what) {
        case 0:
          // Poll the default launcher state and notify on change
          Boolean last = lastState;
          // The first sample only seeds lastState, so starting the monitor never reports a change
          // by itself.
          if (last == null) {
            lastState = DisplayUtils.isDefaultLauncher();
          } else {
            final boolean current = DisplayUtils.isDefaultLauncher();
            if (current != last) {
              listener.onStateChanged();
              lastState = current;
            }
          }
          // Re-posting at the end of every sample keeps the 500 ms loop going until message 1
          // arrives.
          h.sendMessageDelayed(Message.obtain(h, 0), 500L);
          break;
        case 1:
          // Queued messages are removed and handler is cleared before the thread quits, so nothing
          // can run on a thread that is shutting down.
          h.removeCallbacksAndMessages(null);
          handler = null;
          HandlerThread thread = DefaultStateMonitor.this.thread;
          DefaultStateMonitor.this.thread = null;
          if (thread != null) {
            // quitSafely exists only from API 18, so older devices fall back to quit, which drops
            // pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
              thread.quitSafely();
            } else {
              thread.quit();
            }
          }
          break;
      }
    }
  }
}
