/*
 * Starts a path cache scan in JunkService once the binder connects, then relays the service's
 * callbacks to the scanner's listeners. On connect it builds a binder listener stub, stores it on
 * the scanner and passes it to startPathFileCacheScan with cleanAll set to true. Each service
 * callback posts a runnable to the Handler of every matching listener. Success, failure, a failed
 * start and a disconnect each end the run and unbind.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;

import java.util.Iterator;
import java.util.List;

public final class ScanServiceConnection implements ServiceBinder.ServiceConnectionCallback {
    final boolean cleanAll = true;
    public final JunkCacheScanner scanner;
    public final ServiceBinder serviceBinder;

    public ScanServiceConnection(JunkCacheScanner scanner, ServiceBinder serviceBinder) {
        this.scanner = scanner;
        this.serviceBinder = serviceBinder;
    }

    @Override
    public final void onServiceConnected(IBinder binder) {
        // If the run ended before the service connected, the binding is dropped without starting a
        // scan.
        if (!this.scanner.running.get()) {
            this.serviceBinder.unbind();
        } else {
            try {
                this.scanner.scanListener = new IPathFileCacheScanListener.Stub() {
                    @Override
                    public final void onStarted() {
                        final JunkCacheScanner scanner = ScanServiceConnection.this.scanner;
                        if (scanner.running.get()) {
                            for (CleanTaskManager.CleanStateListener cleanStateListener : scanner.listenerHandlers.keySet()) {
                                // Start goes only to listeners that are PathCacheCleanListener;
                                // other CleanStateListener kinds get nothing.
                                if (cleanStateListener != null && cleanStateListener instanceof CleanTaskManager.PathCacheCleanListener) {
                                    Handler handler = scanner.listenerHandlers.get(cleanStateListener);
                                    if (handler != null) {
                                        CleanTaskManager.PathCacheCleanListener cleanListener = (CleanTaskManager.PathCacheCleanListener) cleanStateListener;
                                        handler.post(new IdleNotifyRunnable(scanner, cleanListener));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onProgress(int index, HSPathFileCache cache) {
                        final JunkCacheScanner scanner = ScanServiceConnection.this.scanner;
                        if (scanner.running.get()) {
                            for (CleanTaskManager.CleanStateListener cleanStateListener : scanner.listenerHandlers.keySet()) {
                                // Each cache found is sent, with the service's index, only to
                                // PathCacheItemListener listeners.
                                if (cleanStateListener != null && cleanStateListener instanceof CleanTaskManager.PathCacheItemListener) {
                                    Handler handler = scanner.listenerHandlers.get(cleanStateListener);
                                    if (handler != null) {
                                        CleanTaskManager.PathCacheItemListener itemListener = (CleanTaskManager.PathCacheItemListener) cleanStateListener;
                                        handler.post(new CacheFoundRunnable(scanner, itemListener, index, cache));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onSucceeded(List<HSPathFileCache> caches, long totalSize) {
                        JunkCacheScanner scanner = ScanServiceConnection.this.scanner;
                        // Only the first ending wins the flag: a success that arrives after a
                        // failure or cancel posts nothing, though the binding is still dropped
                        // below.
                        if (scanner.running.compareAndSet(true, false)) {
                            Iterator<CleanTaskManager.CleanStateListener> iterator = scanner.listenerHandlers.keySet().iterator();
                            while (iterator.hasNext()) {
                                CleanTaskManager.CleanStateListener cleanStateListener = iterator.next();
                                Handler handler = scanner.listenerHandlers.get(cleanStateListener);
                                // Every listener kind gets the final result, unlike start and
                                // progress, which are filtered by type.
                                if (handler != null)
                                    handler.post(new JunkScanCompleteRunnable(scanner, cleanStateListener, caches, totalSize));
                            }
                            // reset asks the service to cancel and empties the listener map after
                            // the result runnables are queued; each runnable captured its listener
                            // when posted, so delivery still happens.
                            scanner.reset();
                        }
                        ScanServiceConnection.this.serviceBinder.unbind();
                    }

                    @Override
                    public final void onFailed(int errorCode, String reason) {
                        // The error code and reason come straight from the service, and
                        // notifyFinished posts them only if the run is still active.
                        ScanServiceConnection.this.scanner.notifyFinished(errorCode, reason);
                        ScanServiceConnection.this.serviceBinder.unbind();
                    }
                };

                // The stub is stored on the scanner before the call, so the scanner holds the
                // listener the service calls back.
                IJunkService.Stub.asInterface(binder).startPathFileCacheScan(this.cleanAll, this.scanner.scanListener);
            } catch (Exception e) {
                // A failed start, such as a RemoteException from the binder call, ends the run
                // with code 4 and the exception's message.
                this.scanner.notifyFinished(4, e.getMessage());
                this.serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Code 5 reaches listeners unchanged, because JunkCacheScanner.notifyFinished does no code
        // mapping.
        this.scanner.notifyFinished(5, "Service Disconnected");
        this.serviceBinder.unbind();
    }
}
