/*
 * Holds the listeners, the running flag and the UsageDbQuery task of a score load. The running
 * flag lets at most one end signal reach the listeners, either success through ScoreCallback or
 * failure here.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScoreLoader {
    public final Map<AppUsageLoader.AppUsageCallback,Handler> listeners = new ConcurrentHashMap<AppUsageLoader.AppUsageCallback, Handler>();
    public UsageDbQuery task;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void cancel() {
        final String msg = "Cancelled";
        // Listeners hear of the cancel only if the load was still running; the task is cancelled
        // either way, with interruption allowed.
        notifyError(1, msg);

        if (task != null) {
            task.cancel(true);
        }
    }
    public final void reset() {
        cancel();
        listeners.clear();
    }
    // Listeners only learn that the run finished; code and message are not passed on.
    final void notifyError(final int code, final String msg) {
        // reset below calls cancel, which calls notifyError again, but the flag is already false,
        // so the nested call returns at once.
        if (running.compareAndSet(true, false)) {
            for (final AppUsageLoader.AppUsageCallback listener : listeners.keySet()) {
                final Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onUsageFailed();
                            }
                        }
                    });
                }
            }
            reset();
        }
    }
}
