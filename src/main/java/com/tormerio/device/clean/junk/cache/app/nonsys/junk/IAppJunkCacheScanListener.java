package com.tormerio.device.clean.junk.cache.app.nonsys.junk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import java.util.List;

/**
 * Callbacks of an app junk scan: S() started, then progress, then the result, or S(code, message) on
 * failure (1 cancelled, 2 busy, 4 exception, 5 service disconnected).
 */
public interface IAppJunkCacheScanListener extends IInterface {

    void S();

    void S(int count, HSAppJunkCache cache);

    void S(List<HSAppJunkCache> caches, long totalSize);

    void S(int code, String message);

    abstract class Stub extends Binder implements IAppJunkCacheScanListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
