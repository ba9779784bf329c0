package com.tormerio.device.clean.junk.appinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.tormerio.device.common.HSAppInfo;
import java.util.List;

/**
 * Callbacks of an installed-app scan: onStarted(), then onProgress(...), then onSucceeded(...) with the
 * result, or onFailed(code, message) on failure (1 cancelled, 2 busy, 4 exception, 5 service disconnected).
 */
public interface IAppInfoProcessListener extends IInterface {

    void onStarted() throws RemoteException;

    void onProgress(int current, int total, HSAppInfo app) throws RemoteException;

    void onSucceeded(List<HSAppInfo> apps) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppInfoProcessListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
