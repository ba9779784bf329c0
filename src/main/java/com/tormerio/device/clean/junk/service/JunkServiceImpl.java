/*
 * Runs the junk-cleaning Binder service as one shared instance that starts and cancels scans and
 * cleans for several kinds of junk: installed-app info, app system cache and its size, app
 * internal system cache, app junk cache, common-rule file cache and path-rule file cache. Each
 * kind keeps its current worker object in a field. A scan start either adds the listener to a scan
 * that is already running or replaces the worker, marks it running and launches work on that
 * kind's executor or on a new thread. Every clean start first cancels the running clean of the
 * same kind, and cancel calls act only on a worker whose running flag is set.
 */
package com.tormerio.device.clean.junk.service;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.task.AppJunkCacheScanTask;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;
import com.tormerio.device.common.HSAppFilter;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.DebugFlags;
import com.melnovio.theme.personalized.home.AppInfoScanner;
import com.melnovio.theme.personalized.home.AppJunkCacheCleanTask;
import com.melnovio.theme.personalized.home.AppJunkCacheCleaner;
import com.melnovio.theme.personalized.home.AppJunkCacheScanner;
import com.melnovio.theme.personalized.home.AppSysCacheScanner;
import com.melnovio.theme.personalized.home.AppSysCacheCleanTask;
import com.melnovio.theme.personalized.home.AppSysCacheCleaner;
import com.melnovio.theme.personalized.home.AppSysCacheScanTask;
import com.melnovio.theme.personalized.home.AppSysCacheSizeScanner;
import com.melnovio.theme.personalized.home.AppInternalSysCacheCleanTask;
import com.melnovio.theme.personalized.home.AppInternalSysCacheCleaner;
import com.melnovio.theme.personalized.home.CacheDeleteTask;
import com.melnovio.theme.personalized.home.CommonFileCacheCleaner;
import com.melnovio.theme.personalized.home.MediaFileScanTask;
import com.melnovio.theme.personalized.home.CommonFileCacheScanner;
import com.melnovio.theme.personalized.home.CacheDeleteTask2;
import com.melnovio.theme.personalized.home.CacheCleanController;
import com.melnovio.theme.personalized.home.CleanTaskCallback;
import com.melnovio.theme.personalized.home.CacheScanController;
import com.melnovio.theme.personalized.home.ScanTaskCallback;
import com.melnovio.theme.personalized.home.ThreadPools;
import com.melnovio.theme.personalized.home.AndroidUtils2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Extends the AIDL-generated IJunkService.Stub, so each override below serves an incoming Binder
 * call, which for a remote caller runs on a Binder thread rather than the main thread.
 */
public class JunkServiceImpl extends IJunkService.Stub {
    /**
     * Each pool is sized from the CPU count as count / 2 + 1 with integer division: 8 cores give 5
     * threads, 3 cores give 2 and 1 core gives 1. Tasks of one kind share a pool. sysCacheExecutor
     * serves the size scan and both system-cache cleans, while appJunkExecutor, commonFileExecutor
     * and pathFileExecutor each serve their own scan and clean.
     */
    public final ThreadPoolExecutor generalExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);
    public final ThreadPoolExecutor sysCacheExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);
    public final ThreadPoolExecutor commonFileExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);
    public final ThreadPoolExecutor appJunkExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);
    private final ThreadPoolExecutor spareExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);
    public final ThreadPoolExecutor pathFileExecutor = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);

    /**
     * Holds the current worker for each operation. Every start method replaces its field with a
     * new object and every cancel method reads it, so a finished worker stays referenced until the
     * next start. A null field means that operation has not been started yet.
     */
    private AppInfoScanner appInfoScanner;
    private AppSysCacheScanner appSysCacheScanner;
    private AppSysCacheSizeScanner appSysCacheSizeScanner;
    private AppInternalSysCacheCleaner appInternalSysCacheCleaner;
    private AppSysCacheCleaner appSysCacheCleaner;
    private AppJunkCacheScanner appJunkCacheScanner;
    private AppJunkCacheCleaner appJunkCacheCleaner;
    private CommonFileCacheScanner commonFileCacheScanner;
    private CommonFileCacheCleaner commonFileCacheCleaner;
    private CacheScanController pathFileCacheScanner;
    private CacheCleanController pathFileCacheCleaner;

    // Singleton
    public static JunkServiceImpl getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily and only
        // once, under the JVM's class-initialization locking.
        return JunkServiceImpl.SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        private static final JunkServiceImpl INSTANCE = new JunkServiceImpl();
    }

    /**
     * Private, so only SingletonHolder creates the instance. The executor fields above are built
     * during this construction, which happens when getInstance is first called.
     */
    private JunkServiceImpl() {
    }

    /**
     * Declared synchronized, so concurrent calls on this object cannot both pass the running check
     * and each create a scanner. With restart false and a running scanner, the listener joins that
     * scan and no new work starts. With restart true, the old scan is cancelled and a new scanner
     * replaces it.
     */
    @Override
    public final synchronized void startAppInfoScan(final boolean restart, final HSAppFilter appFilter, IAppInfoProcessListener processListener) {
        if (restart) {
            cancelAppInfoScan();
        } else {
            if (appInfoScanner != null) {
                final AppInfoScanner appInfoScanner = JunkServiceImpl.this.appInfoScanner;
                if (appInfoScanner.running.get()) {
                    appInfoScanner.addListener(processListener);
                    return;
                }
            }
        }
        // The listener is registered before the running flag is set, so the start notices posted
        // below include it.
        appInfoScanner = new AppInfoScanner();
        appInfoScanner.addListener(processListener);
        final AppInfoScanner appInfoScanner1 = appInfoScanner;
        // compareAndSet turns the new scanner's flag from false to true in one step. The setup and
        // the thread launch run only if the flag was still false.
        if (appInfoScanner1.running.compareAndSet(false, true)) {
            // Results are cleared before any start notice goes out, so a listener reacting to the
            // notice sees an empty result set.
            appInfoScanner1.results.clear();
            if (appInfoScanner1.running.get()) {
                // Each registered listener gets a StartedNotifier posted on its own Handler, so
                // the callback runs on that handler's thread. A listener mapped to a null handler
                // gets no start notice.
                final Set<IAppInfoProcessListener> keySet = appInfoScanner1.listenerHandlers.keySet();
                for (final IAppInfoProcessListener apl : keySet) {
                    final Handler handler = appInfoScanner1.listenerHandlers.get(apl);
                    if (handler != null) {
                        handler.post(new AppInfoScanner.StartedNotifier(appInfoScanner1, apl));
                    }
                }
            }
            // The app-info scan runs on a new dedicated Thread rather than on one of the pools.
            // The filter is passed through ScanRunnable.
            new Thread(new AppInfoScanner.ScanRunnable(appInfoScanner1, appFilter)).start();
        }
    }

    @Override
    public final void cancelAppInfoScan() {
        // The field is copied into a local, so the null check and the cancel act on the same
        // scanner even if a start call replaces the field in between. A scanner that is not
        // running is left alone, so cancelling twice, or before any start, does nothing.
        final AppInfoScanner appInfoScanner = this.appInfoScanner;
        if (appInfoScanner != null &&	appInfoScanner.running.get()) {
            appInfoScanner.cancel();
        }
    }

    /**
     * Follows the same join-or-replace flow as startAppInfoScan, with system-cache listeners, and
     * also runs its ScanRunnable on a new Thread. It is not synchronized, so callers on several
     * threads can interleave the check and the replacement.
     */
    @Override
    public final void startAppSysCacheScan(final boolean restart, final HSAppFilter appFilter, IAppSysCacheProcessListener processListener  ) {
        if (restart) {
            cancelAppSysCacheScan();
        } else {
            if (appSysCacheScanner != null) {
                final AppSysCacheScanner appSysCacheScanner = JunkServiceImpl.this.appSysCacheScanner;
                if (appSysCacheScanner.running.get()) {
                    appSysCacheScanner.addListener(processListener);
                    return;
                }
            }
        }
        // The previous scanner, if any, is simply dropped from the field. When restart was true it
        // has already been told to cancel above.
        appSysCacheScanner = new AppSysCacheScanner();
        appSysCacheScanner.addListener(processListener);
        final AppSysCacheScanner appSysCacheScanner1 = appSysCacheScanner;
        if (appSysCacheScanner1.running.compareAndSet(false, true)) {
            appSysCacheScanner1.results.clear();
            if (appSysCacheScanner1.running.get()) {
                final Set<IAppSysCacheProcessListener> keySet = appSysCacheScanner1.listenerHandlers.keySet();
                for (final IAppSysCacheProcessListener listener : keySet) {
                    final Handler handler = appSysCacheScanner1.listenerHandlers.get(listener);
                    if (handler != null) {
                        handler.post(new AppSysCacheScanner.StartedNotifier(appSysCacheScanner1, listener));
                    }
                }
            }
            new Thread(new AppSysCacheScanner.ScanRunnable(appSysCacheScanner1, appFilter)).start();
        }

    }

    @Override
    public final void cancelAppSysCacheScan() {
        final AppSysCacheScanner appSysCacheScanner = this.appSysCacheScanner;
        if (appSysCacheScanner != null &&	appSysCacheScanner.running.get()) {
            appSysCacheScanner.cancel();
        }
    }

    /**
     * Uses the same flow, but no results are cleared here. The work is an AppSysCacheScanTask on
     * sysCacheExecutor, whose TaskCallback reports back into this scanner.
     */
    @Override
    public final void startAppSysCacheSizeScan(final boolean restart, final HSAppFilter appFilter, IAppSysCacheProcessListener processListener) {
        if (restart) {
            cancelAppSysCacheSizeScan();
        } else {
            // Joining needs both a non-null scanner and a set running flag. A scanner that has
            // finished is replaced instead of joined.
            if (this.appSysCacheSizeScanner != null && this.appSysCacheSizeScanner.running.get()) {
                this.appSysCacheSizeScanner.addListener(processListener);
                return;
            }
        }

        this.appSysCacheSizeScanner = new AppSysCacheSizeScanner();
        this.appSysCacheSizeScanner.addListener(processListener);
        AppSysCacheSizeScanner appSysCacheSizeScanner = this.appSysCacheSizeScanner;
        if (appSysCacheSizeScanner.running.compareAndSet(false, true)) {
            if (appSysCacheSizeScanner.running.get()) {
                final Set<IAppSysCacheProcessListener> keySet = appSysCacheSizeScanner.listenerHandlers.keySet();
                for (final IAppSysCacheProcessListener listener : keySet) {
                    final Handler handler = appSysCacheSizeScanner.listenerHandlers.get(listener);
                    if (handler != null) {
                        handler.post(new AppSysCacheSizeScanner.StartedNotifier(appSysCacheSizeScanner, listener));
                    }
                }
            }
            // The task is stored on the scanner so that scanner's cancel can reach it.
            // SingletonHolder.INSTANCE is this object, because the private constructor is only
            // called from the holder.
            appSysCacheSizeScanner.scanTask = new AppSysCacheScanTask(appFilter, new AppSysCacheSizeScanner.TaskCallback(appSysCacheSizeScanner));
            appSysCacheSizeScanner.scanTask.executeOnExecutor(SingletonHolder.INSTANCE.sysCacheExecutor);
        }

    }

    @Override
    public final void cancelAppSysCacheSizeScan() {
        // Like the other cancels, this reads the field once and does nothing unless the scanner is
        // marked running.
        final AppSysCacheSizeScanner appSysCacheSizeScanner = this.appSysCacheSizeScanner;
        if (appSysCacheSizeScanner != null &&	appSysCacheSizeScanner.running.get()) {
            appSysCacheSizeScanner.cancel();
        }
    }

    /**
     * A clean never joins a running clean. Any current internal-cache clean is cancelled and a new
     * cleaner is created. The cleaner holds a single listener, which is set before the start
     * notice is posted.
     */
    @Override
    public final void startAppInternalSysCacheClean(IAppInternalSysCacheCleanProcessListener listener) {
        cancelAppInternalSysCacheClean();
        this.appInternalSysCacheCleaner = new AppInternalSysCacheCleaner();
        AppInternalSysCacheCleaner appInternalSysCacheCleaner = this.appInternalSysCacheCleaner;
        if (appInternalSysCacheCleaner.running.compareAndSet(false, true)) {
            appInternalSysCacheCleaner.listener = listener;

            // The handler comes from AndroidUtils2.orDefaultHandler with null, so the caller
            // cannot choose it. The start notice below is posted on it.
            appInternalSysCacheCleaner.handler = AndroidUtils2.orDefaultHandler(null);
            if (appInternalSysCacheCleaner.running.get()) {
                appInternalSysCacheCleaner.handler.post(new AppInternalSysCacheCleaner.StartedNotifier(appInternalSysCacheCleaner));
            }
            // TaskCallback wraps the cleaner so the task's progress reaches the cleaner's
            // listener. This task gets no execute arguments, whereas the other cleans receive the
            // caller's list.
            appInternalSysCacheCleaner.cleanTask = new AppInternalSysCacheCleanTask(new AppInternalSysCacheCleaner.TaskCallback(appInternalSysCacheCleaner));
            appInternalSysCacheCleaner.cleanTask.executeOnExecutor(JunkServiceImpl.SingletonHolder.INSTANCE.sysCacheExecutor);
        }
    }

    @Override
    public final void cancelAppInternalSysCacheClean() {
        if (this.appInternalSysCacheCleaner != null && this.appInternalSysCacheCleaner.running.get()) {
            this.appInternalSysCacheCleaner.cancel();
        }
    }

    /**
     * Works like the internal clean: it cancels first, sets the listener and handler, and posts a
     * start notice. The caller's HSAppSysCache list is the task's execute argument on
     * sysCacheExecutor.
     */
    @Override
    public final void startAppSysCacheClean(final List<HSAppSysCache> appSysCacheList, IAppSysCacheProcessListener listener) {
        cancelAppSysCacheClean();
        this.appSysCacheCleaner = new AppSysCacheCleaner();
        AppSysCacheCleaner appSysCacheCleaner = this.appSysCacheCleaner;
        if (appSysCacheCleaner.running.compareAndSet(false, true)) {
            appSysCacheCleaner.listener = listener;

            appSysCacheCleaner.handler = AndroidUtils2.orDefaultHandler(null);
            if (appSysCacheCleaner.running.get()) {
                appSysCacheCleaner.handler.post(new AppSysCacheCleaner.StartedNotifier(appSysCacheCleaner));
            }
            appSysCacheCleaner.cleanTask = new AppSysCacheCleanTask(new AppSysCacheCleaner.TaskCallback(appSysCacheCleaner));
            appSysCacheCleaner.cleanTask.executeOnExecutor(JunkServiceImpl.SingletonHolder.INSTANCE.sysCacheExecutor, appSysCacheList);
        }
    }

    /**
     * Only a cleaner whose running flag is set is cancelled, so calling this with nothing running
     * does nothing.
     */
    @Override
    public final void cancelAppSysCacheClean() {
        if (this.appSysCacheCleaner != null && this.appSysCacheCleaner.running.get()) {
            AppSysCacheCleaner appSysCacheCleaner = this.appSysCacheCleaner;
            // The listener is told the clean ended, with code 1 and the message Canceled, before
            // the task is stopped. The notice therefore goes out even if the task is already past
            // its work.
            appSysCacheCleaner.notifyCompletion(1, "Canceled");
            if (appSysCacheCleaner.cleanTask != null) {
                // cancel(true) allows the worker thread to be interrupted. Clearing the reference
                // afterwards makes the null check skip this step on a repeat call.
                appSysCacheCleaner.cleanTask.cancel(true);
                appSysCacheCleaner.cleanTask = null;
            }
        }
    }

    /**
     * App junk scans join or replace like the other scans but post no start notice here. The
     * AppJunkCacheScanTask runs on appJunkExecutor and reports through TaskCallback.
     */
    @Override
    public final void startAppJunkCacheScan(final boolean restart, final IAppJunkCacheScanListener listener) {
        if (restart) {
            cancelAppJunkCacheScan();
        } else {
            if (appJunkCacheScanner != null && appJunkCacheScanner.running.get()) {
                appJunkCacheScanner.addListener(listener);
                return;
            }
        }

        // Listeners added to a scan that is still running, as in the return above, share this one
        // task. A later restart call discards this scanner and its listeners.
        appJunkCacheScanner = new AppJunkCacheScanner();
        appJunkCacheScanner.addListener(listener);

        if (appJunkCacheScanner.running.compareAndSet(false, true)) {
            appJunkCacheScanner.scanTask = new AppJunkCacheScanTask(new AppJunkCacheScanner.TaskCallback(appJunkCacheScanner));
            appJunkCacheScanner.scanTask.executeOnExecutor(JunkServiceImpl.SingletonHolder.INSTANCE.appJunkExecutor);
        }

    }

    @Override
    public final void cancelAppJunkCacheScan() {
        if (appJunkCacheScanner != null && appJunkCacheScanner.running.get()) {
            appJunkCacheScanner.cancel();
        }
    }

    /**
     * Cancels any running junk clean, then runs an AppJunkCacheCleanTask on appJunkExecutor with
     * the caller's list. No start notice is posted here.
     */
    @Override
    public final void startAppJunkCacheClean(final List<HSAppJunkCache> siList, IAppJunkCacheCleanListener listener) {
        cancelAppJunkCacheClean();
        this.appJunkCacheCleaner = new AppJunkCacheCleaner();
        AppJunkCacheCleaner junkCacheCleaner = this.appJunkCacheCleaner;
        if (junkCacheCleaner.running.compareAndSet(false, true)) {
            junkCacheCleaner.listener = listener;
            junkCacheCleaner.handler = AndroidUtils2.orDefaultHandler(null);
            junkCacheCleaner.cleanTask = new AppJunkCacheCleanTask(new AppJunkCacheCleaner.TaskCallback(junkCacheCleaner));
            junkCacheCleaner.cleanTask.executeOnExecutor(JunkServiceImpl.SingletonHolder.INSTANCE.appJunkExecutor, siList);
        }
    }

    @Override
    public final void cancelAppJunkCacheClean() {
        // Same cancel order as the other cleans: notify with code 1 and Canceled, interrupt the
        // task, then clear the reference.
        if (this.appJunkCacheCleaner != null && this.appJunkCacheCleaner.running.get()) {
            AppJunkCacheCleaner junkCacheCleaner = this.appJunkCacheCleaner;
            junkCacheCleaner.notifyCompletion(1, "Canceled");
            if (junkCacheCleaner.cleanTask != null) {
                junkCacheCleaner.cleanTask.cancel(true);
                junkCacheCleaner.cleanTask = null;
            }
        }
    }

    /**
     * sizeCriteria goes to the MediaFileScanTask and pathList is its execute argument. A call that
     * joins a running scan ignores both, so the joining listener receives results for the first
     * caller's paths and size limit.
     */
    @Override
    public final void startCommonFileCacheScan(final boolean restart, final List<String> pathList, final long sizeCriteria, final ICommonFileCacheScanListener listener) {
        if (restart) {
            cancelCommonFileCacheScan();
        } else {
            if (commonFileCacheScanner != null && commonFileCacheScanner.running.get()) {
                commonFileCacheScanner.addListener(listener);
                return;
            }
        }

        commonFileCacheScanner = new CommonFileCacheScanner();
        commonFileCacheScanner.addListener(listener);
        CommonFileCacheScanner fileCacheScanner = commonFileCacheScanner;
        if (fileCacheScanner.running.compareAndSet(false, true)) {
            // The task is kept on the scanner so cancelCommonFileCacheScan can reach it through
            // the scanner's cancel.
            fileCacheScanner.scanTask = new MediaFileScanTask(sizeCriteria, new CommonFileCacheScanner.TaskCallback(fileCacheScanner));
            fileCacheScanner.scanTask.executeOnExecutor(JunkServiceImpl.SingletonHolder.INSTANCE.commonFileExecutor, pathList);
        }
    }

    @Override
    public final void cancelCommonFileCacheScan() {
        if (commonFileCacheScanner != null && commonFileCacheScanner.running.get()) {
            commonFileCacheScanner.cancel();
        }
    }

    /**
     * Cancels any running common-file clean, then runs a CacheDeleteTask on commonFileExecutor
     * over the caller's list. The listener and handler are set before the task starts, so
     * callbacks have a target.
     */
    @Override
    public final void startCommonFileCacheClean(List<HSCommonFileCache> commonFileCacheList, ICommonFileCacheCleanListener listener) {
        cancelCommonFileCacheClean();
        commonFileCacheCleaner = new CommonFileCacheCleaner();
        CommonFileCacheCleaner fileCacheCleaner = commonFileCacheCleaner;
        if (fileCacheCleaner.running.compareAndSet(false, true)) {
            fileCacheCleaner.listener = listener;
            fileCacheCleaner.handler = AndroidUtils2.orDefaultHandler(null);
            fileCacheCleaner.cleanTask = new CacheDeleteTask(new CommonFileCacheCleaner.TaskCallback(fileCacheCleaner));
            fileCacheCleaner.cleanTask.executeOnExecutor(SingletonHolder.INSTANCE.commonFileExecutor, commonFileCacheList);
        }

    }

    @Override
    public final void cancelCommonFileCacheClean() {
        // Acts only on a running cleaner. It notifies the listener first, then interrupts and
        // drops the task.
        if (commonFileCacheCleaner != null && commonFileCacheCleaner.running.get()) {
            CommonFileCacheCleaner fileCacheCleaner = commonFileCacheCleaner;
            fileCacheCleaner.notifyCompletion(1, "Canceled");
            if (fileCacheCleaner.cleanTask != null) {
                fileCacheCleaner.cleanTask.cancel(true);
                fileCacheCleaner.cleanTask = null;
            }
        }
    }

    /**
     * Path-rule scans follow the same join-or-replace flow with a CacheScanController. A
     * PathFileCacheScanTask runs on pathFileExecutor and takes no path list, so what it scans is
     * decided inside the task.
     */
    @Override
    public final void startPathFileCacheScan(boolean restart, IPathFileCacheScanListener listener) {
        if (restart) {
            cancelPathFileCacheScan();
        } else {
            if (pathFileCacheScanner != null && pathFileCacheScanner.running.get()) {
                pathFileCacheScanner.addListener(listener);
                return;
            }
        }
        pathFileCacheScanner = new CacheScanController();
        pathFileCacheScanner.addListener(listener);
        CacheScanController scanner = pathFileCacheScanner;
        if (scanner.running.compareAndSet(false, true)) {
            scanner.scanTask = new PathFileCacheScanTask(new ScanTaskCallback(scanner));
            scanner.scanTask.executeOnExecutor(SingletonHolder.INSTANCE.pathFileExecutor);
        }
    }

    @Override
    public final void cancelPathFileCacheScan() {
        // The controller is stopped through cancelScan, which is this controller's cancel method.
        if (pathFileCacheScanner != null && pathFileCacheScanner.running.get()) {
            pathFileCacheScanner.cancelScan();
        }
    }

    /**
     * Cancels any running path-rule clean, then runs CacheDeleteTask2 on pathFileExecutor over the
     * caller's list. The controller's listener field is cleanListener, set before the task is
     * built.
     */
    @Override
    public final void startPathFileCacheClean(List<HSPathFileCache> pathFileCacheList, IPathFileCacheCleanListener listener) {
        cancelPathFileCacheClean();
        pathFileCacheCleaner = new CacheCleanController();
        CacheCleanController cacheCleanController = this.pathFileCacheCleaner;
        if (cacheCleanController.running.compareAndSet(false, true)) {
            cacheCleanController.cleanListener = listener;
            cacheCleanController.handler = AndroidUtils2.orDefaultHandler(null);
            cacheCleanController.cleanTask = new CacheDeleteTask2(new CleanTaskCallback(cacheCleanController));
            cacheCleanController.cleanTask.executeOnExecutor(SingletonHolder.INSTANCE.pathFileExecutor, pathFileCacheList);
        }
    }

    @Override
    public final void cancelPathFileCacheClean() {
        // Same order as the other clean cancels: report code 1 and Canceled to the listener,
        // cancel the task with interruption, then null the reference.
        if (pathFileCacheCleaner != null && pathFileCacheCleaner.running.get()) {
            CacheCleanController pathFileCacheCleaner1 = this.pathFileCacheCleaner;
            pathFileCacheCleaner1.notifyCompletion(1, "Canceled");
            if (pathFileCacheCleaner1.cleanTask != null) {
                pathFileCacheCleaner1.cleanTask.cancel(true);
                pathFileCacheCleaner1.cleanTask = null;
            }
        }
    }

    /**
     * Registers a death recipient on the client's binder with flags 0, and its binderDied does
     * nothing when the client process dies. linkToDeath throws RemoteException if that binder has
     * already died.
     */
    @Override
    public final void linkClientBinder(IBinder clientBinder) throws RemoteException {		try {
        clientBinder.linkToDeath(new IBinder.DeathRecipient() {
            @Override
            public final void binderDied() {
            }
        }, 0);
    } catch (Exception e) {
        // In debug builds, as reported by DebugFlags.isDebug, the failure propagates to the Binder
        // caller. Otherwise it is passed to ErrorLogger.log and the call returns normally.
        if (DebugFlags.isDebug())
            throw e;
        else
            ErrorLogger.log(e);
    }
    }
}
