/*
 * Runs memory scans and app cleaning through a bound MemoryService and delivers the results to
 * listeners through handlers. The singleton serves two independent flows. startClean and
 * attachListener run a process scan whose callbacks fan out to every listener in a
 * CleanDispatcher. cleanApps and runCleanTask process a caller-supplied list for a single
 * ProgressCleanListener held in a CleanTask. Each request binds its own ServiceBinder, builds an
 * IAppMemoryProcessListener stub that relays the service callbacks, and unbinds after a terminal
 * result. The terminal callback is gated by a compare-and-set on a running flag, so only the first
 * of success, failure, cancel or disconnect reaches the listeners.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.IAppMemoryProcessListener;
import com.tormerio.device.clean.memory.IMemoryService;
import com.tormerio.device.clean.memory.MemoryService;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Reached only through InstanceHolder. The synchronized entry points serialize every replacement
 * of the dispatcher and cleanTask fields.
 */
public final class AppMemoryCleaner {

    /**
     * The holder class is initialized on the first call to getInstance, so the single instance is
     * created lazily and thread-safely by JVM class initialization.
     */
    public static final class InstanceHolder {

        private static final AppMemoryCleaner instance = new AppMemoryCleaner();

        public static AppMemoryCleaner getInstance() {
            return instance;
        }
    }

    /**
     * Gets one terminal callback per request. The error codes raised here are 1 canceled, 2
     * already cleaning, 3 empty clean list, 4 exception while calling the service, and 5 service
     * disconnected. Other codes come from the service's onFailed.
     */
    public interface CleanListener {

        /**
         * @param processedList all apps have been process
         */
        void onComplete(List<HSAppMemory> processedList, long processingTime);

        /**
         * called when cleaning fails or is canceled
         */
        void onError(int errorCode, String message);
    }

    /**
     * Adds start and progress events relayed from the service. Listeners attached to a scan that
     * are only CleanListener never get these.
     */
    public interface ProgressCleanListener extends CleanListener {

        void onStart();

        /**
         * called when process an app
         */
        void onProgress(int current, int max, HSAppMemory currentApp);
    }

    private AppMemoryCleaner() {
    }

    /**
     * Never null, because setFilter replaces a null argument with a fresh HSAppFilter. startClean
     * reads it once per scan, so a change affects only scans started later.
     */
    private HSAppFilter filter = new HSAppFilter();

    /**
     * called before startClean()/attachListener();
     */
    public void setFilter(final HSAppFilter filter) {
        this.filter = (filter == null ? new HSAppFilter() : filter);
    }

    /**
     * if cleaning is going on, the listener is added to dispatcher
     * otherwise process will start.
     */
    public synchronized void attachListener(CleanListener listener) {
        // A listener that joins an active scan gets only the progress and result still to come.
        // Otherwise a non-forced scan starts, which replaces the previous dispatcher.
        if (dispatcher != null && dispatcher.running.get()) {
            dispatcher.addListener(listener);
        } else {
            startClean(false, listener);
        }
    }

    public synchronized void removeListener(CleanListener listener) {
        // Removing the last listener stops the scan. stopService flips running off, so error 1
        // goes to no one because the map is already empty, and it asks the service to stopScan. A
        // null listener, or no dispatcher at all, is ignored.
        CleanDispatcher cdr = this.dispatcher;
        if (cdr != null) {
            if (listener != null) {
                cdr.listeners.remove(listener);
                if (cdr.listeners.isEmpty()) {
                    cdr.stopService();
                }
            }
        }
    }


    /**
     * The most recent scan dispatcher. It is kept after it finishes and replaced on every
     * startClean.
     */
    private CleanDispatcher dispatcher;

    /**
     * stops a running dispatcher and starts a new one with the listener
     * @param force       passed on to the memory service
     * @param listener    callback when process started, progress or completed
     */
    public synchronized void startClean(boolean force, CleanListener listener) {
        if (dispatcher != null && dispatcher.running.get()) {
            // A previous scan that is still running is cancelled first, so its listeners get error
            // 1 "Canceled" before the new dispatcher is installed.
            dispatcher.stopService();
        }
        dispatcher = new CleanDispatcher();
        dispatcher.addListener(listener);
        // These locals pin the callbacks to this dispatcher, force flag and filter snapshot, even
        // if a later startClean replaces the field.
        final CleanDispatcher cdr = dispatcher;
        final boolean tmpForce = force;
        final HSAppFilter tmpFilter = this.filter;
        // The dispatcher is fresh, so this succeeds. It marks the scan running before binding, so
        // attachListener calls made during binding join this scan instead of starting another.
        if (!cdr.running.compareAndSet(false, true)) {
            return;
        }

        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getAppContext(), MemoryService.class), new ServiceBinder.ServiceConnectionCallback() {
            @Override
            public void onServiceConnected(IBinder service) {
                IMemoryService memoryService = IMemoryService.Stub.asInterface(service);

                // The scan may have been stopped while binding, for example by removeListener or a
                // newer startClean. In that case the connection is released and no scan is
                // started.
                if (!cdr.running.get()) {
                    serviceBinder.unbind();
                    return;
                }

                try {
                    // The stub is kept on the dispatcher. Each of its callbacks checks running, so
                    // events that arrive after a stop are dropped.
                    cdr.processListener = new IAppMemoryProcessListener.Stub() {
                        @Override
                        public void onStarted() {
                            if (cdr.running.get()) {
                                // Start and progress events go only to ProgressCleanListener
                                // entries, each through the handler recorded when it was added.
                                // The ConcurrentHashMap key set can be iterated while listeners
                                // are being added or removed.
                                for (final CleanListener listener : cdr.listeners.keySet()) {
                                    if (listener != null && listener instanceof ProgressCleanListener) {
                                        Handler handler = cdr.listeners.get(listener);
                                        if (handler != null) {
                                            final ProgressCleanListener progressListener = (ProgressCleanListener) listener;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressListener.onStart();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(final int current, final int max, final HSAppMemory currentApp) {
                            if (cdr.running.get()) {
                                for (final CleanListener listener : cdr.listeners.keySet()) {
                                    if (listener != null && listener instanceof ProgressCleanListener) {
                                        Handler handler = cdr.listeners.get(listener);
                                        if (handler != null) {
                                            final ProgressCleanListener progressListener = (ProgressCleanListener) listener;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressListener.onProgress(current, max, currentApp);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSucceeded(final List<HSAppMemory> processedList, final long processingTime) {
                            // Success is moved to the main looper before the compare-and-set, so
                            // it is decided on the same thread as the failure path below.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first terminal event flips running to false. A scan
                                    // that was already cancelled or failed delivers no onComplete,
                                    // but its binding is still released below.
                                    if (cdr.running.compareAndSet(true, false)) {
                                        for (final CleanListener listener : cdr.listeners.keySet()) {
                                            Handler handler = cdr.listeners.get(listener);
                                            if (handler != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (listener != null) {
                                                            listener.onComplete(processedList, processingTime);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // clearListeners also calls stopService. Its
                                        // dispatchResult does nothing now that running is false,
                                        // and it still sends stopScan to the service.
                                        cdr.clearListeners();
                                    }
                                    serviceBinder.unbind();
                                }
                            });

                        }

                        @Override
                        public void onFailed(final int code, final String message) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // dispatchResult posts onError only if the scan is still
                                    // running, then clears the listeners.
                                    cdr.dispatchResult(code, message);
                                    serviceBinder.unbind();
                                }
                            });
                        }
                    };
                    memoryService.startProcessScan(false, tmpForce, tmpFilter, cdr.processListener);
                } catch (Exception ex) {
                    // An exception from building the stub or from the remote startProcessScan call
                    // becomes error 4 with the exception message. The binding is released here
                    // because no service callback will do it.
                    cdr.dispatchResult(4, ex.getMessage());
                    serviceBinder.unbind();
                }
            }

            @Override
            public void onServiceDisconnected() {
                // A lost connection ends a still-running scan with error 5. This path does not
                // unbind.
                cdr.dispatchResult(5, "Service Disconnected");
            }
        });
    }



    /**
     * clean apps in the cleanList
     * @param cleanList apps need to be clean
     * @param listener  callback when process started, progress or completed
     */
    public void cleanApps(final List<HSAppMemory> cleanList, final ProgressCleanListener listener) {
        // A null or empty list is reported as error 3, posted through the default handler like
        // every other result. Any other list goes to runCleanTask.
        if (cleanList == null || cleanList.isEmpty()) {
            AndroidUtils2.orDefaultHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(3, "CleanList is empty");
                    }
                }
            });

            return;
        }

        runCleanTask(cleanList, listener);
    }


    /**
     * The current clean task, cleared by cancelClean. A finished task stays here with running
     * false, so the next runCleanTask replaces it.
     */
    private CleanTask cleanTask;

    public synchronized void runCleanTask(final List<HSAppMemory> list, ProgressCleanListener listener) {
        // Only one clean runs at a time. A second request gets error 2 "is Cleaning", and the
        // running task is left untouched.
        if (cleanTask != null && cleanTask.running.get()) {
            AndroidUtils2.orDefaultHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(2, "is Cleaning");
                    }
                }
            });
        } else {
            cleanTask = new CleanTask();
            final CleanTask task = cleanTask;
            if (!task.running.compareAndSet(false, true)) {
                return;
            }
            // listener and handler are set before binding, so every later service callback, and
            // any finishWithError, finds a handler.
            task.listener = listener;
            task.handler = AndroidUtils2.orDefaultHandler(null);

            final ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(new Intent(AppContext.getAppContext(), MemoryService.class), new ServiceBinder.ServiceConnectionCallback() {
                @Override
                public void onServiceConnected(IBinder service) {
                    // cancelClean may have flipped running off while binding. Then the connection
                    // is released and the scan is skipped.
                    if (!task.running.get()) {
                        serviceBinder.unbind();
                        return;
                    }

                    try {
                        IAppMemoryProcessListener processListener = new IAppMemoryProcessListener.Stub() {
                            @Override
                            public void onStarted() {
                                if (task.running.get()) {
                                    task.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (task.listener != null) {
                                                task.listener.onStart();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(final int current, final int max, final HSAppMemory currentApp) {
                                if (task.running.get()) {
                                    task.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (task.listener != null) {
                                                task.listener.onProgress(current, max, currentApp);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSucceeded(final List<HSAppMemory> processedList, final long processingTime) {
                                // This compare-and-set runs on the calling thread, unlike in the
                                // scan flow. When it wins, the posted runnable delivers onComplete
                                // and then drops the listener and handler.
                                if (task.running.compareAndSet(true, false)) {
                                    task.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (task.listener != null) {
                                                task.listener.onComplete(processedList, processingTime);
                                                task.listener = null;
                                                task.handler = null;
                                            }
                                        }
                                    });
                                }
                                // Unbinding happens even when the compare-and-set fails, so a late
                                // success after cancelClean still releases its connection.
                                serviceBinder.unbind();
                            }

                            @Override
                            public void onFailed(final int code, final String message) {
                                // finishWithError reports the failure only if the task is still
                                // running.
                                task.finishWithError(code, message);
                                serviceBinder.unbind();
                            }
                        };

                        IMemoryService memoryService = IMemoryService.Stub.asInterface(service);
                        // The service processes exactly the given list and reports progress and
                        // the result through processListener.
                        memoryService.scanAppMemory(list, processListener);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                        // Exceptions are logged and then reported as error 4 with their message.
                        task.finishWithError(4, ex.getMessage());
                        serviceBinder.unbind();
                    }
                }

                @Override
                public void onServiceDisconnected() {
                    // A lost connection ends a still-running task with error 5 and releases the
                    // binding.
                    task.finishWithError(5, "Service Disconnected");
                    serviceBinder.unbind();
                }
            });
        }
    }



    /**
     * cancel the running clean task and its listener
     */
    public synchronized void cancelClean() {
        // Error 1 is delivered only if the task is still running. A separate binding then asks the
        // service to cancelLoad, even for a task that has already finished. Setting cleanTask to
        // null lets the next runCleanTask start immediately. The old stub stays with the service,
        // but with running false it drops progress events and skips onComplete.
        if (cleanTask != null) {
            cleanTask.finishWithError(1, "Canceled");

            final ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(new Intent(AppContext.getAppContext(), MemoryService.class), new ServiceBinder.ServiceConnectionCallback() {
                @Override
                public void onServiceConnected(IBinder service) {
                    try {
                        IMemoryService memoryService = IMemoryService.Stub.asInterface(service);
                        memoryService.cancelLoad();
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                    serviceBinder.unbind();
                }

                @Override
                public void onServiceDisconnected() {
                    serviceBinder.unbind();
                }
            });
            cleanTask = null;
        }
    }

}
