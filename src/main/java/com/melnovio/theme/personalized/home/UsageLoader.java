/*
 * Coordinates one usage load run for LoadRunnable: the listeners with their Handlers, the
 * background tasks to cancel, and a running flag. Success and error both go through compareAndSet
 * on that flag, so only the first outcome is posted. Each outcome ends with reset, which cancels
 * the tasks and clears the listeners.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UsageLoader {
    final Map<UsageQuery.Listener, Handler> callbacks = new ConcurrentHashMap<UsageQuery.Listener, Handler>();
    final List<BackgroundTask> tasks = new CopyOnWriteArrayList<BackgroundTask>();
    final AtomicBoolean running = new AtomicBoolean(false);
    final void notifySucceeded(final List list, final long total) {
        // Runnables are posted before reset clears the map; each already holds its listener, so
        // clearing does not stop delivery.
        if (running.compareAndSet(true, false)) {
            final Set<UsageQuery.Listener> listeners = callbacks.keySet();
            for (final UsageQuery.Listener listener : listeners) {
                final Handler handler = callbacks.get(listener);
                if (handler != null) {
                    handler.post(new NotifyRunnable(this, listener, list, total));
                }
            }
            reset();
        }
    }
    public final void cancelAll() {
        // When the run is not active, this notifyError call does nothing, but the tasks are still
        // cancelled and the list emptied.
        notifyError(1, "Cancelled");
        for (final BackgroundTask task : tasks) {
            if (task != null) {
                try {
                    task.cancel(true);
                } catch (final Exception e) {
                    new StringBuilder("err:").append(e.getMessage());
                }
            }
        }
        tasks.clear();
    }
    final void reset() {
        // cancel runs first, and its notifyError is a no-op once the flag is false, so reset does
        // not recurse.
        cancelAll();
        callbacks.clear();
    }
    // Reports the error only once per run, then drops all listeners.
    final void notifyError(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            final Set<UsageQuery.Listener> keySet = callbacks.keySet();
            for (final UsageQuery.Listener listener : keySet) {
                final Handler handler = callbacks.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onError(code, message);
                            }
                        }
                    });
                }
            }
            reset();
        }
    }
}
