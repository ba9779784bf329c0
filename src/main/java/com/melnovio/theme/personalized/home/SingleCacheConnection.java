/*
 * Cleans a given list of app system caches through the junk service for one SingleCacheTask. Once
 * connected, and only while the task runs, it hands caches to startAppSysCacheClean with a
 * listener posting start, progress and success to the task's one handler; failures, exceptions and
 * a disconnect go through SingleCacheTask.finish.
 */
package com.melnovio.theme.personalized.home;

import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;

import java.util.List;

public final class SingleCacheConnection implements ServiceBinder.ServiceConnectionCallback {
    /**
     * No constructor sets these fields, so serviceBinder, caches and task must be assigned before
     * the service connects.
     */
    public ServiceBinder serviceBinder;
    List caches;
    public SingleCacheTask task;

    @Override
    public final void onServiceConnected(IBinder binder) {
        // A task stopped before the bind completed starts no clean.
        if (!task.running.get()) {
            serviceBinder.unbind();
            return;
        }
        try {
            IJunkService.Stub.asInterface(binder).startAppSysCacheClean(caches, new IAppSysCacheProcessListener.Stub() {
                @Override
                public final void onStarted() {
                    SingleCacheTask cacheTask = task;
                    if (cacheTask.running.get()) {
                        cacheTask.handler.post(new SingleStartNotifier(cacheTask));
                    }
                }

                @Override
                public final void onProgress(int progress, int total, HSAppSysCache current) {
                    SingleCacheTask cacheTask = task;
                    if (cacheTask.running.get()) {
                        cacheTask.handler.post(new SingleProgressNotifier(cacheTask, progress, total, current));
                    }
                }

                @Override
                public final void onSucceeded(List<HSAppSysCache> caches, long totalSize) {
                    SingleCacheTask cacheTask = task;
                    // The first end event to flip running reports; success after a failure posts
                    // nothing but still unbinds.
                    if (cacheTask.running.compareAndSet(true, false)) {
                        cacheTask.handler.post(new SingleResultNotifier(cacheTask, caches, totalSize));
                    }

                    serviceBinder.unbind();
                }

                @Override
                public final void onFailed(int code, String message) {
                    SingleCacheTask.finish(task, code, message);
                    serviceBinder.unbind();
                }
            });
        } catch (Exception e) {
            // Code 4 with the exception message when starting the clean throws; code 5 below marks
            // a lost connection.
            SingleCacheTask.finish(task, 4, e.getMessage());
            serviceBinder.unbind();
        }
    }

    @Override
    public final void onServiceDisconnected() {
        SingleCacheTask.finish(task, 5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
