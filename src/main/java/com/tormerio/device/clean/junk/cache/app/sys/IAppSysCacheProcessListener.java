package com.tormerio.device.clean.junk.cache.app.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Callbacks of a system-cache scan or clean: onStarted(), then onProgress(...), then
 * onSucceeded(...) with the result, or onFailed(code, message) on failure (1 cancelled, 2 busy,
 * 4 exception, 5 service disconnected).
 */
public interface IAppSysCacheProcessListener extends IInterface {

    void onStarted() throws RemoteException;

    void onProgress(int current, int total, HSAppSysCache cache) throws RemoteException;

    void onSucceeded(List<HSAppSysCache> caches, long totalSize) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppSysCacheProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
