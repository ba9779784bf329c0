/*
 * Runs a Runnable through a Handler on the thread that calls start(), once by default or again
 * every delayMillis when repeat is set; stop() cancels pending runs.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

public final class PeriodicTask {

    Handler handler;
    private long startTime;
    long delayMillis;
    boolean repeat;
    Runnable task;
    boolean stopped;

    public final void stop() {
        // run() checks both stopped and task, so a run that begins after stop() does nothing.
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        task = null;
    }

    public final void start(final Runnable runnable) {
        handler = new Handler();
        startTime = 0L;
        delayMillis = 0L;
        repeat = false;
        stopped = false;
        task = new Runnable() {
            @Override
            public final void run() {
                // Check before running
                if (!stopped && task != null) {
                    // repeat and delayMillis are read after each run, so setting them after
                    // start() takes effect.
                    runnable.run();

                    // Check after running
                    if (repeat) {
                        handler.postDelayed(task, delayMillis);
                    }
                }
            }
        };
        handler.postDelayed(task, 0L);
    }

}
