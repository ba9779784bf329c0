/*
 * Starts the app system cache size scan when the junk service connects, stores the listener on the
 * AppSysCacheRunner, and relays each service event to the runner's targets through their own
 * Handlers. Start and progress go only to ProgressTarget entries; success goes to every target
 * once, after which the runner cancels. Failure, a thrown exception and a disconnect end the
 * runner through stop, and each of these paths unbinds.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.tormerio.device.common.HSAppFilter;
import com.melnovio.theme.personalized.home.InternalCacheCleaner.CleanTarget;
import com.melnovio.theme.personalized.home.InternalCacheCleaner.ProgressTarget;

import java.util.Iterator;
import java.util.List;

public final class RunnerConnection implements ServiceBinder.ServiceConnectionCallback {
    /**
     * No constructor sets these fields, so they must be assigned before the service connects.
     */
    public ServiceBinder serviceBinder;
    HSAppFilter appFilter;
    public AppSysCacheRunner task;
    boolean flag;

    @Override
    public final void onServiceConnected(IBinder binder) {
        // If the runner stopped while the bind was pending, the scan is never started.
        if (!task.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                task.processListener = new IAppSysCacheProcessListener.Stub() {
                    @Override
                    public final void onStarted() {
                        AppSysCacheRunner cacheRunner = task;
                        // Events arriving after the runner has stopped are ignored; non-progress
                        // targets and entries without a Handler are skipped.
                        if (cacheRunner.running.get()) {
                            Iterator iterator = cacheRunner.pendingListeners.keySet().iterator();
                            while (iterator.hasNext()) {
                                final CleanTarget cleanTarget = (CleanTarget) iterator.next();
                                if (cleanTarget != null && (cleanTarget instanceof ProgressTarget)) {
                                    Handler handler = (Handler) cacheRunner.pendingListeners.get(cleanTarget);
                                    if (handler != null) {
                                        final ProgressTarget progressTarget = (ProgressTarget) cleanTarget;
                                        handler.post(new RunnerStartNotifier(cacheRunner, progressTarget));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onProgress(int progress, int total, HSAppSysCache current) {
                        AppSysCacheRunner cacheRunner = task;
                        // Each step, say 2 of 5, becomes a separate notifier for each progress
                        // target, carrying that target, both counts and the current cache.
                        if (cacheRunner.running.get()) {
                            Iterator iterator = cacheRunner.pendingListeners.keySet().iterator();
                            while (iterator.hasNext()) {
                                final CleanTarget cleanTarget = (CleanTarget) iterator.next();
                                if (cleanTarget != null && (cleanTarget instanceof ProgressTarget)) {
                                    Handler handler = (Handler) cacheRunner.pendingListeners.get(cleanTarget);
                                    if (handler != null) {
                                        final ProgressTarget progressTarget = (ProgressTarget) cleanTarget;
                                        handler.post(new RunnerProgressNotifier(cacheRunner, progressTarget, progress, total, current));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onSucceeded(List<HSAppSysCache> caches, long totalSize) {
                        AppSysCacheRunner cacheRunner = task;
                        // Only the end event that flips running to false reports; a later failure
                        // or disconnect finds it false and stop posts nothing.
                        if (cacheRunner.running.compareAndSet(true, false)) {
                            Iterator iterator = cacheRunner.pendingListeners.keySet().iterator();
                            while (iterator.hasNext()) {
                                final CleanTarget cleanTarget = (CleanTarget) iterator.next();
                                Handler handler = (Handler) cacheRunner.pendingListeners.get(cleanTarget);
                                handler.post(new RunnerResultNotifier(cacheRunner, cleanTarget, caches, totalSize));
                            }
                            // cancel clears pendingListeners, but the notifiers posted above keep
                            // their own target references, so their delivery is unaffected.
                            cacheRunner.cancel();
                        }

                        // The binding is released even when another end event already finished the
                        // runner.
                        serviceBinder.unbind();
                    }

                    @Override
                    public final void onFailed(int code, String message) {
                        task.stop(code, message);

                        serviceBinder.unbind();
                    }
                };
                IJunkService.Stub.asInterface(binder).startAppSysCacheSizeScan(flag, appFilter, task.processListener);
            } catch (Exception e) {
                // Code 4 with the exception message reports that starting the size scan threw.
                task.stop(4, e.getMessage());
                serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Code 5 marks a lost connection; if the runner had already finished, only the binding is
        // released.
        task.stop(5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
