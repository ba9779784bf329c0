/*
 * Tracks one in-process path cache scan and the listeners that hear of it, each paired with the
 * Handler its callbacks are posted to. ScanTaskCallback posts start, progress and success to these
 * listeners, while notifyFinished reports failure or cancellation. Whichever ending clears the
 * running flag first gives the one final result, after which the listener map is emptied and the
 * task is cancelled.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheScanController {
    final Map<IPathFileCacheScanListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    public PathFileCacheScanTask scanTask;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void cancelScan() {
        // Code 1 is reported first, so if a run is active it ends here and listeners get onFailed
        // before the task is cancelled.
        this.notifyFinished(1, "Canceled");
        if (scanTask != null) {
            scanTask.cancel(true);
        }

    }


    public final void addListener(IPathFileCacheScanListener listener) {
        if (listener != null) {
            // A listener added twice keeps a single entry, mapped to the handler returned for a
            // null argument; a null listener is ignored.
            this.listenerHandlers.put(listener, AndroidUtils2.orDefaultHandler(null));
        }

    }

    public final void reset() {
        this.cancelScan();
        this.listenerHandlers.clear();
    }

    final void notifyFinished(int errorCode, final String reason) {
        int actualErrorCode;
        switch(errorCode) {
            case 0:
                actualErrorCode = 0;
                break;
            case 1:
                actualErrorCode = 1;
                break;
            case 2:
                actualErrorCode = 2;
                break;
            case 3:
            case 4:
                actualErrorCode = 4;
                break;
            default:
                actualErrorCode = 0;
        }

        // Only the call that flips running from true to false notifies. The reset below calls
        // cancelScan, which re-enters this method, finds running false and goes straight to runGc.
        if (this.running.compareAndSet(true, false)) {
            for (final IPathFileCacheScanListener listener : this.listenerHandlers.keySet()) {
                Handler handler = this.listenerHandlers.get(listener);
                if (handler != null) {
                    final int finalActualErrorCode = actualErrorCode;
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                try {
                                    listener.onFailed(finalActualErrorCode, reason);
                                } catch (Exception e) {
                                    new StringBuilder("exception:").append(e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            this.reset();
        }

        AndroidUtils2.runGc();
    }
}
