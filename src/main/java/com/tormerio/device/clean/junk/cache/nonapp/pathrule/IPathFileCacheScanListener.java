package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Callbacks of a path-rule scan: onStarted(), then onProgress(...), then onSucceeded(...) with the
 * result, or onFailed(code, message) on failure (1 cancelled, 2 busy, 4 exception, 5 service disconnected).
 */
public interface IPathFileCacheScanListener extends IInterface {

    void onStarted() throws RemoteException;

    void onProgress(int count, HSPathFileCache cache) throws RemoteException;

    void onSucceeded(List<HSPathFileCache> caches, long totalSize) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IPathFileCacheScanListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
