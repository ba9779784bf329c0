/*
 * Holds the state of one app system cache scan: a running flag, the listener handed to the service
 * and the targets with the Handler each is notified on. Only the first call that moves running
 * from true to false reaches the targets and triggers a cancel.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.tormerio.device.clean.junk.service.JunkService;
import com.melnovio.theme.personalized.home.InternalCacheCleaner.CleanTarget;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppSysCacheTask {
    public AtomicBoolean running;
    IAppSysCacheProcessListener processListener;
    public Map<CleanTarget, Handler> pendingListeners;

    public final void stop(final int code, final String error) {
        // A second stop, or a stop after success, finds running false and posts nothing.
        if (running.compareAndSet(true, false)) {
            Iterator iterator = pendingListeners.keySet().iterator();
            
            while (iterator.hasNext()) {
                CleanTarget cleanTarget = (CleanTarget) iterator.next();
                Handler handler = pendingListeners.get(cleanTarget);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {

                    }
                });
            }
            cancel();
        }
    }

    // Stops the task, asks the junk service to cancel and drops all registered targets
    public final void cancel() {
        stop(1, "Canceled");
        ServiceBinder serviceBinder = new ServiceBinder();
        // The cancel goes over a new binding whose connection asks the service to cancel the scan
        // and then unbinds.
        serviceBinder.bind(new Intent(AppContext.getAppContext(), JunkService.class), new AppSysCacheCancelConnection(this, serviceBinder));
        pendingListeners.clear();
    }
}
