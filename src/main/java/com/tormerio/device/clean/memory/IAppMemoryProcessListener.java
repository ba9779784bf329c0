package com.tormerio.device.clean.memory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Callbacks of a memory scan or clean: onStarted(), onProgress(done, total, app), onSucceeded(list,
 * bytes), onFailed(code, message) (1 cancelled, 2 busy, 3 empty list, 4 exception, 5 service
 * disconnected).
 */
public interface IAppMemoryProcessListener extends IInterface {

    void onStarted() throws RemoteException;

    void onProgress(int current, int max, HSAppMemory app) throws RemoteException;

    void onSucceeded(List<HSAppMemory> apps, long totalSize) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppMemoryProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
