/*
 * Tracks a path cache scan that runs in JunkService through a binder, with listeners mapped to the
 * Handler their callbacks go to. ScanServiceConnection posts start, progress and success through
 * this map, and notifyFinished posts errors. Whichever ending clears the running flag first
 * reports; reset then empties the map and asks the service to cancel its scan.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JunkCacheScanner {
    public final Map<CleanTaskManager.CleanStateListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    IPathFileCacheScanListener scanListener;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void stopScanService() {
        // Any active run ends with code 1 before binding, so listeners hear of the cancellation
        // even if the service never connects.
        this.notifyFinished(1, "Canceled");
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getAppContext(), JunkService.class), new ServiceBinder.ServiceConnectionCallback() {
            @Override
            public final void onServiceConnected(IBinder binder) {
                try {
                    IJunkService.Stub.asInterface(binder).cancelPathFileCacheScan();
                } catch (Exception exception) {
                    ErrorLogger.logException(exception);
                }

                // Unbinds whether the cancel call succeeded or threw.
                serviceBinder.unbind();
            }

            @Override
            public final void onServiceDisconnected() {
                serviceBinder.unbind();
            }
        });
    }

    public final void reset() {
        this.stopScanService();
        this.listenerHandlers.clear();
    }

    public final void notifyFinished(final int errorCode, final String reason) {
        // The reset below calls stopScanService, which calls back into this method; running is
        // false by then, so that nested call posts nothing.
        if (this.running.compareAndSet(true, false)) {
            for (final CleanTaskManager.CleanStateListener listener : this.listenerHandlers.keySet()) {
                Handler handler = this.listenerHandlers.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onError(errorCode, reason);
                            }
                        }
                    });
                }
            }

            this.reset();
        }

    }
}
