package com.tormerio.device.clean.memory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Callbacks of a memory scan or clean: S() started, S(done, total, app) progress, S(list, bytes)
 * succeeded, S(code, message) failed (1 cancelled, 2 busy, 3 empty list, 4 exception, 5 service
 * disconnected).
 */
public interface IAppMemoryProcessListener extends IInterface {

    void S() throws RemoteException;

    void S(int current, int max, HSAppMemory app) throws RemoteException;

    void S(List<HSAppMemory> apps, long totalSize) throws RemoteException;

    void S(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppMemoryProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
