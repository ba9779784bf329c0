/*
 * Runs one internal system cache clean for an InternalCacheCleanTask once the junk service
 * connects. If the task still runs, it starts the clean with a listener that posts start and
 * success to the task's handler; failure, a thrown exception and a disconnect go through
 * InternalCacheCleanTask.finish. Every path ends by unbinding.
 */
package com.melnovio.theme.personalized.home;

import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;

public final class InternalCacheCleanConnection implements ServiceBinder.ServiceConnectionCallback {
    public final ServiceBinder serviceBinder;
    public final InternalCacheCleanTask task;

    public InternalCacheCleanConnection(InternalCacheCleanTask internalCacheCleanTask, ServiceBinder binder) {
        task = internalCacheCleanTask;
        serviceBinder = binder;
    }
    @Override
    public final void onServiceConnected(IBinder binder) {
        if (!task.running.get()) {
            serviceBinder.unbind();
            return;
        }
        try {
            IJunkService.Stub.asInterface(binder).startAppInternalSysCacheClean((IAppInternalSysCacheCleanProcessListener) new IAppInternalSysCacheCleanProcessListener.Stub() {
                @Override
                public final void onStarted() {
                    InternalCacheCleanTask cleanTask = task;
                    if (cleanTask.running.get()) {
                        cleanTask.handler.post(new InternalCacheStartNotifier(cleanTask));
                    }
                }

                @Override
                public final void onSucceeded(long size) {
                    InternalCacheCleanTask cleanTask = task;
                    // Only the first end event wins this compareAndSet, so success after a failure
                    // or disconnect posts nothing, yet the binding is still released.
                    if (cleanTask.running.compareAndSet(true, false)) {
                        cleanTask.handler.post(new InternalCacheResultNotifier(cleanTask, size));
                    }

                    serviceBinder.unbind();
                }

                @Override
                public final void onFailed(int code, String error) {
                    InternalCacheCleanTask.finish(task, code, error);
                    serviceBinder.unbind();
                }
            });
        } catch (Exception ex) {
            // Code 4 carries the exception message when reaching the service or starting the clean
            // throws.
            InternalCacheCleanTask.finish(task, 4, ex.getMessage());
            serviceBinder.unbind();
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Code 5 marks a lost connection; finish ignores it once the task has ended.
        InternalCacheCleanTask.finish(task, 5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
