/*
 * Opens a junk service binding only to ask for the app system cache scan to be cancelled, and
 * releases that binding on connect or disconnect alike.
 */
package com.melnovio.theme.personalized.home;

import android.os.IBinder;

import com.tormerio.device.clean.junk.IJunkService;

final class AppSysCacheCancelConnection implements ServiceBinder.ServiceConnectionCallback {
    final AppSysCacheTask task;
    final ServiceBinder serviceBinder;

    AppSysCacheCancelConnection(AppSysCacheTask appSysCacheTask, ServiceBinder binder) {
        task = appSysCacheTask;
        serviceBinder = binder;
    }

    @Override
    public final void onServiceConnected(IBinder binder) {
        // A failed cancel request is logged, not rethrown, so the unbind below still runs.
        try {
            IJunkService.Stub.asInterface(binder).cancelAppSysCacheScan();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        serviceBinder.unbind();
    }

    @Override
    public final void onServiceDisconnected() {
        serviceBinder.unbind();
    }
}
