/*
 * A process-wide starter for the internal cache clean, reached through InstanceHolder. startClean
 * is synchronized, so two callers cannot both start one; while a task runs, a new caller gets
 * state 2 posted instead. Otherwise a fresh task is marked running, given the callback and a
 * handler, and a junk service binding is opened with InternalCacheCleanConnection, which reports
 * through that callback.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.tormerio.device.clean.junk.service.JunkService;
import com.tormerio.device.common.HSAppFilter;

public final class InternalCacheCleaner {
    private InternalCacheCleanTask cleanTask;
    private HSAppFilter appFilter = new HSAppFilter();

    public interface CleanCallback {
        void onStateChanged(int state, String error);

        void onSucceeded(long cleanedSize);
    }

    public interface CleanTarget {
    }

    public interface ProgressTarget extends CleanTarget {
    }

    public final static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which class initialization runs once,
         * on first use.
         */
        private static final InternalCacheCleaner INSTANCE = new InternalCacheCleaner();

        public static InternalCacheCleaner getInstance() {
            return INSTANCE;
        }
    }

    private InternalCacheCleaner() {
    }

    public final synchronized void startClean(final CleanCallback callback) {
        if (cleanTask != null && cleanTask.running.get()) {
            AndroidUtils2.orDefaultHandler(null).post(new Runnable() {
                @Override
                public final void run() {
                    // A null callback makes the busy notice a no-op.
                    if (callback != null) {
                        callback.onStateChanged(2, "InternalCacheClean is Cleaning");
                    }
                }
            });
        } else {
            cleanTask = new InternalCacheCleanTask();
            if (cleanTask.running.compareAndSet(false, true)) {
                cleanTask.callback = callback;
                cleanTask.handler = AndroidUtils2.orDefaultHandler(null);
                ServiceBinder serviceBinder = new ServiceBinder();
                serviceBinder.bind(new Intent(AppContext.getAppContext(), JunkService.class), new InternalCacheCleanConnection(cleanTask, serviceBinder));
            }
        }
    }
}
