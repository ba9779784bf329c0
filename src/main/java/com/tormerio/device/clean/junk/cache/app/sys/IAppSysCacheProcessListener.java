package com.tormerio.device.clean.junk.cache.app.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Callbacks of a system-cache scan or clean: S() started, then progress, then the result, or S(code, message) on
 * failure (1 cancelled, 2 busy, 4 exception, 5 service disconnected).
 */
public interface IAppSysCacheProcessListener extends IInterface {

    void S() throws RemoteException;

    void S(int current, int total, HSAppSysCache cache) throws RemoteException;

    void S(List<HSAppSysCache> caches, long totalSize) throws RemoteException;

    void S(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppSysCacheProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
