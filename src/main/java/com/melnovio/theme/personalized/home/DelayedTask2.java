/*
 * Runs an action once on a Handler after a delay, wrapped so that a run starting after cancel()
 * does nothing.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

public final class DelayedTask2 {
    boolean cancelled;
    Handler handler;
    long interval;
    private long delay;
    boolean repeating;
    Runnable task;

    public final void start(long startDelay, Handler h, final Runnable action) {
        this.interval = 0;
        this.delay = startDelay;
        // With repeating false the action runs once; the repost branch fires only if repeating has
        // been set to true.
        this.repeating = false;
        this.handler = h;
        this.cancelled = false;
        this.task = new Runnable() {
            @Override
            public final void run() {
                if (!(DelayedTask2.this.cancelled || DelayedTask2.this.task == null)) {
                    action.run();
                    if (DelayedTask2.this.repeating) {
                        DelayedTask2.this.handler.postDelayed(DelayedTask2.this.task, DelayedTask2.this.interval);
                    }
                }
            }
        };
        this.handler.postDelayed(this.task, startDelay);
    }

    public final void cancel() {
        this.cancelled = true;
        if (this.handler != null) {
            this.handler.removeCallbacks(this.task);
        }
        this.task = null;
    }

    public final void schedule(Runnable action) {
        // The no-argument Handler binds to the calling thread's Looper, so schedule and
        // scheduleDelayed must be called from a thread that has one; the action then runs on that
        // thread.
        start(0, new Handler(), action);
    }

    public final void scheduleDelayed(Runnable action, long delay) {
        start(delay, new Handler(), action);
    }
}
