package com.tormerio.device.clean.junk.cache.app.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Callbacks of the clean of the app's own caches: onStarted(), then onSucceeded(size) with the
 * result, or onFailed(code, message) on failure (1 cancelled, 2 busy, 4 exception, 5 service disconnected).
 */
public interface IAppInternalSysCacheCleanProcessListener extends IInterface {

    void onStarted() throws RemoteException;

    void onSucceeded(long size) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppInternalSysCacheCleanProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
