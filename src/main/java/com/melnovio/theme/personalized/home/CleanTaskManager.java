/*
 * Process-wide coordinator for two jobs backed by the junk service: a scan session that passes
 * results to registered listeners, and a path-cache clean that reports to a single listener. Both
 * mark their session as running with a compare-and-set before binding the service through
 * ServiceBinder, so a session binds only once. The public methods are synchronized on the
 * singleton, so replacing the current session object happens one call at a time. Path-clean
 * results are posted to a stored Handler before reaching the listener, and clearing the running
 * flag lets only one of success or error be delivered per clean.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.List;

public final class CleanTaskManager {
    private JunkCacheScanner cleanSession;
    private PathCleanTask pathCleanTask;

    private CleanTaskManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first initialized, with no
     * explicit locking.
     */
    public static final class InstanceHolder {
        private static final CleanTaskManager instance = new CleanTaskManager();

        public static CleanTaskManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Error codes raised in the shown code are 2 for a clean already running, 3 for an empty clean
     * list, 4 for an exception while starting the clean, and 5 for a service disconnect.
     */
    public interface CleanStateListener {
        void onError(int errorCode, String errorMsg);

        void onFinished(List<HSPathFileCache> cleanedList, long bytesCleaned);
    }

    public interface PathCacheCleanListener extends CleanStateListener {
    }

    public interface PathCacheItemListener extends CleanStateListener {
        void onItemCleaned(HSPathFileCache cleanedItem);
    }

    /**
     * Each call replaces the scan session: a running one is stopped, and the new JunkCacheScanner
     * holds only this listener, so listeners added earlier are not carried over.
     */
    public final synchronized void addListener(final CleanStateListener listener) {
        if (this.cleanSession != null && this.cleanSession.running.get()) {
            this.cleanSession.stopScanService();
        }
        final JunkCacheScanner junkCacheScanner = new JunkCacheScanner();
        // A null listener still starts a scan, with nobody registered to hear its results.
        if (listener != null) {
            junkCacheScanner.listenerHandlers.put(listener, AndroidUtils2.orDefaultHandler(null));
        }
        this.cleanSession = junkCacheScanner;
        final JunkCacheScanner cleanSession = this.cleanSession;
        if (cleanSession.running.compareAndSet(false, true)) {
            final ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(new Intent(AppContext.getAppContext(), JunkService.class), new ScanServiceConnection(cleanSession, serviceBinder));
        }
    }

    /**
     * Only one path clean runs at a time; a second call while one runs gets error 2 posted to its
     * own listener, and the running clean is left alone.
     */
    public final synchronized void cleanPathFileCaches(final List<HSPathFileCache> list, final PathCacheCleanListener listener) {
        if (this.pathCleanTask != null && this.pathCleanTask.running.get()) {
            AndroidUtils2.orDefaultHandler(null).post(new Runnable(){
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.onError(2, "PathFileCache is Cleaning");
                    }
                }
            });
        }
        else {
            // A new PathCleanTask is made for each clean, and the callbacks below capture this
            // local rather than the field, so they keep acting on their own task.
            this.pathCleanTask = new PathCleanTask();
            final PathCleanTask pathCleanTask = this.pathCleanTask;
            if (pathCleanTask.running.compareAndSet(false, true)) {
                pathCleanTask.listener = listener;
                // Listener and handler are set before binding, so every callback below finds them
                // in place.
                pathCleanTask.handler = AndroidUtils2.orDefaultHandler(null);
                final ServiceBinder serviceBinder = new ServiceBinder();
                serviceBinder.bind(new Intent(AppContext.getAppContext(), JunkService.class), new ServiceBinder.ServiceConnectionCallback(){
                    @Override
                    public final void onServiceConnected(final IBinder binder) {
                        // If an error path already cleared running before the connection arrived,
                        // the binding is dropped without starting any work.
                        if (!pathCleanTask.running.get()) {
                            serviceBinder.unbind();
                        }
                        else {
                            try {
                                // Stub methods run on binder threads, so results are handed to the
                                // stored Handler before they reach the listener.
                                IJunkService.Stub.asInterface(binder).startPathFileCacheClean(list, new IPathFileCacheCleanListener.Stub() {
                                    @Override
                                    public final void onStarted() {
                                        if (pathCleanTask.running.get()) {
                                            // The clean start is not passed on to the listener.
                                            pathCleanTask.handler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public final void onProgress(final int current, final int total, final HSPathFileCache cache) {
                                        if (pathCleanTask.running.get()) {
                                            // Per-item progress is not passed on to the listener.
                                            pathCleanTask.handler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public final void onSucceeded(final List<HSPathFileCache> cleanedList, final long bytesCleaned) {
                                        // The compare-and-set makes success and error exclusive:
                                        // whichever terminal callback clears running first is the
                                        // only one delivered.
                                        if (pathCleanTask.running.compareAndSet(true, false)) {
                                            pathCleanTask.handler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (pathCleanTask.listener != null) {
                                                        pathCleanTask.listener.onFinished(cleanedList, bytesCleaned);
                                                        pathCleanTask.handler = null;
                                                        pathCleanTask.listener = null;
                                                    }
                                                }
                                            });
                                        }
                                        // The service is unbound whether or not the result was
                                        // delivered.
                                        serviceBinder.unbind();
                                    }

                                    @Override
                                    public final void onFailed(final int code, final String message) {
                                        PathCleanTask.notifyError(pathCleanTask, code, message);
                                        serviceBinder.unbind();
                                    }
                                });
                            }
                            catch (Exception ex) {
                                // Any exception from calling the service is reported as code 4,
                                // carrying the exception message.
                                PathCleanTask.notifyError(pathCleanTask, 4, ex.getMessage());
                                serviceBinder.unbind();
                            }
                        }
                    }

                    @Override
                    public final void onServiceDisconnected() {
                        // Code 5 goes out only while the clean is still running; after a delivered
                        // result, notifyError does nothing.
                        PathCleanTask.notifyError(pathCleanTask, 5, "Service Disconnected");
                        serviceBinder.unbind();
                    }
                });
            }
        }
    }

    /**
     * Only the current scan session is touched, and the scan service is stopped when its last
     * listener is removed; a null listener or no session does nothing.
     */
    public final synchronized void removeListener(final CleanStateListener cleanStateListener) {
        if (this.cleanSession != null) {
            final JunkCacheScanner cleanSession = this.cleanSession;
            if (cleanStateListener != null) {
                cleanSession.listenerHandlers.remove(cleanStateListener);
                if (cleanSession.listenerHandlers.isEmpty()) {
                    cleanSession.stopScanService();
                }
            }
        }
    }
}
