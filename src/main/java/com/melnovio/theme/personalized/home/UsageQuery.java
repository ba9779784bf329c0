/*
 * One monitoring query shared by AppUsageMonitor and QueryRunnable. It holds the listeners with
 * the Handler each one is called on, the AppInfoTasks started for it, and a running flag that
 * AppUsageMonitor sets. Success posts a QueryResultRunnable to each listener's handler, and errors
 * post onError. Whichever outcome clears the flag first is the only one delivered, and both then
 * reset the query.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UsageQuery {
    final Map<Listener, Handler> listeners = new ConcurrentHashMap<Listener, Handler>();
    final List<BackgroundTask> tasks = new CopyOnWriteArrayList<BackgroundTask>();
    /**
     * QueryRunnable also reads this flag before each task launch, so clearing it stops new tasks.
     */
    final AtomicBoolean running = new AtomicBoolean(false);

    public interface Listener {
        void onSucceeded(List<HSAppUsageInfo> list, long total);

        void onError(int code, String msg);
    }

    final void notifySucceeded(List list, long total) {
        if (running.compareAndSet(true, false)) {
            final Set<Listener> keys = listeners.keySet();
            for (final Listener listener : keys) {
                final Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new QueryResultRunnable(this, listener, list, total));
                }
            }
            // reset cancels every task, including ones still working, then clears the listeners
            // after the posts have captured theirs.
            reset();
        }
    }

    public final void cancel() {
        // Code 1 reaches the listeners only if the query was still running.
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
        cancel();
        listeners.clear();
    }

    final void notifyError(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            final Set<Listener> keys = listeners.keySet();
            for (final Listener listener : keys) {
                final Handler handler = listeners.get(listener);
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
