package com.tormerio.device.clean.junk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * The junk service's interface. It runs in the app's own process, so the Stub is a local Binder
 * and asInterface hands back the service object itself.
 */
public interface IJunkService extends IInterface {

    void startAppInfoScan(boolean restart, HSAppFilter appFilter, IAppInfoProcessListener listener);

    void cancelAppInfoScan();

    void startAppSysCacheScan(boolean restart, HSAppFilter appFilter, IAppSysCacheProcessListener listener);

    void cancelAppSysCacheScan();

    void startAppSysCacheSizeScan(boolean restart, HSAppFilter appFilter, IAppSysCacheProcessListener listener);

    void cancelAppSysCacheSizeScan();

    void startAppInternalSysCacheClean(IAppInternalSysCacheCleanProcessListener listener);

    void cancelAppInternalSysCacheClean();

    void startAppSysCacheClean(List<HSAppSysCache> caches, IAppSysCacheProcessListener listener);

    void cancelAppSysCacheClean();

    void startAppJunkCacheScan(boolean restart, IAppJunkCacheScanListener listener);

    void cancelAppJunkCacheScan();

    void startAppJunkCacheClean(List<HSAppJunkCache> caches, IAppJunkCacheCleanListener listener);

    void cancelAppJunkCacheClean();

    void startCommonFileCacheScan(boolean restart, List<String> suffixes, long minSize, ICommonFileCacheScanListener listener);

    void cancelCommonFileCacheScan();

    void startCommonFileCacheClean(List<HSCommonFileCache> caches, ICommonFileCacheCleanListener listener);

    void cancelCommonFileCacheClean();

    void startPathFileCacheScan(boolean restart, IPathFileCacheScanListener listener);

    void cancelPathFileCacheScan();

    void startPathFileCacheClean(List<HSPathFileCache> caches, IPathFileCacheCleanListener listener);

    void cancelPathFileCacheClean();

    void linkClientBinder(IBinder clientBinder) throws RemoteException;

    abstract class Stub extends Binder implements IJunkService {

        public static IJunkService asInterface(final IBinder binder) {
            return (IJunkService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
