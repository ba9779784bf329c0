package com.tormerio.device.clean.memory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * The memory service's interface. It runs in the app's own process, so the Stub is a local
 * Binder and asInterface hands back the service object itself.
 */
public interface IMemoryService extends IInterface {

    void startProcessScan(boolean privileged, boolean newScan, HSAppFilter filter, IAppMemoryProcessListener l);

    void stopScan();

    void scanAppMemory(List<HSAppMemory> apps, IAppMemoryProcessListener l);

    void cancelLoad();

    void registerDeathRecipient(IBinder binder) throws RemoteException;

    abstract class Stub extends Binder implements IMemoryService {

        public static IMemoryService asInterface(final IBinder binder) {
            return (IMemoryService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
