/*
 * Holds the shared state of one process scan: a running flag and a map from each listener to the
 * handler its callbacks are posted on. dispatchResult ends the scan with an error, posting onError
 * to each listener once. clearListeners and stopService drop the listeners and ask the memory
 * service to stopScan. They call each other, and the compare-and-set on running stops that
 * recursion after one pass.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.memory.IAppMemoryProcessListener;
import com.tormerio.device.clean.memory.IMemoryService;
import com.tormerio.device.clean.memory.MemoryService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CleanDispatcher {

    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * ConcurrentHashMap rejects null keys, which is why addListener skips null. It also lets
     * service callbacks iterate while listeners are added or removed.
     */
    public final Map<AppMemoryCleaner.CleanListener, Handler> listeners = new ConcurrentHashMap<>();
    IAppMemoryProcessListener processListener;


    public CleanDispatcher() {
    }

    public final void addListener(AppMemoryCleaner.CleanListener listener) {
        if (listener != null) {
            listeners.put(listener, AndroidUtils2.orDefaultHandler(null));
        }
    }

    public final void clearListeners() {
        listeners.clear();
        stopService();
    }

    public final void stopService() {
        // The scan is ended first so later service events are dropped. A fresh binding then sends
        // stopScan, logs any failure and releases the binding either way.
        dispatchResult(1, "Canceled");

        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getAppContext(), MemoryService.class), new ServiceBinder.ServiceConnectionCallback() {
            @Override
            public void onServiceConnected(IBinder service) {
                try {
                    IMemoryService memoryService = IMemoryService.Stub.asInterface(service);
                    memoryService.stopScan();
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
    }

    public final void dispatchResult(final int code, final String message) {
        // Only the call that flips running from true to false delivers errors. Repeated calls do
        // nothing, including the one reached from clearListeners through stopService.
        if (running.compareAndSet(true, false)) {
            for (final AppMemoryCleaner.CleanListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(code, message);
                            }
                        }
                    });
                }
            }
            clearListeners();
        }
    }
}
