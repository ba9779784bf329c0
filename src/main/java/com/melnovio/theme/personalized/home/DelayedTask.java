/*
 * Merges repeated schedule calls into one FinishCallback run on a Handler thread, once the latest
 * requested deadline has passed. At most one post is queued. A later deadline is handled by
 * reposting when the earlier post runs, and an earlier deadline by removing the queued post and
 * posting again.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class DelayedTask implements Runnable {
    private Handler handler;
    public boolean pending = false;
    private long triggerTime;
    private boolean posted;
    public FinishCallback callback;

    /**
     * Uses the calling thread's looper when it has one, else the main looper; the callback runs on
     * that thread.
     */
    public DelayedTask() {
        if (Looper.myLooper() == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = new Handler();
        }
    }

    public final void schedule(long delay) {
        long now = SystemClock.uptimeMillis();
        pending = true;
        long previous = triggerTime;
        triggerTime = now + delay;
        // Only a deadline moved earlier cancels the queued post. For example, schedule(500) and
        // then schedule(100) at the same moment reposts for 100 ms. The reverse order keeps the
        // 100 ms post, and run() then reposts for the remainder.
        if (posted && previous > triggerTime) {
            handler.removeCallbacks(this);
            posted = false;
        }
        if (!posted) {
            handler.postDelayed(this, triggerTime - now);
            posted = true;
        }
    }

    @Override
    public final void run() {
        posted = false;
        if (pending) {
            long now = SystemClock.uptimeMillis();
            if (triggerTime > now) {
                handler.postDelayed(this, Math.max(0, triggerTime - now));
                posted = true;
            } else {
                pending = false;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }
}
