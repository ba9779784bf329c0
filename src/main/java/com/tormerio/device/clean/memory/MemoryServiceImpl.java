/*
 * Implements IMemoryService as one process-wide instance that keeps a current MemoryScanner and a
 * current MemoryCleaner in fields. A scan request either joins the running scanner by adding its
 * listener or replaces it with a new one, while a memory request always cancels the previous
 * cleaner before building its own. Each new job gets a handler from AndroidUtils2, has a task
 * posted to that handler, and has its main work started on a new Thread.
 */
package com.tormerio.device.clean.memory;

import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.common.HSAppFilter;
import com.melnovio.theme.personalized.home.AndroidUtils2;
import com.melnovio.theme.personalized.home.BackgroundTask;
import com.melnovio.theme.personalized.home.DebugFlags;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.MemoryCleaner;
import com.melnovio.theme.personalized.home.MemoryCleaner$1;
import com.melnovio.theme.personalized.home.MemoryCleaner$2;
import com.melnovio.theme.personalized.home.MemoryScanner;
import com.melnovio.theme.personalized.home.MemoryScanner$1;
import com.melnovio.theme.personalized.home.MemoryScanner$2;
import com.melnovio.theme.personalized.home.ThreadPools;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class MemoryServiceImpl extends IMemoryService.Stub {

    private MemoryScanner scanner;
    private MemoryCleaner loader;

    /**
     * Core size is half the CPU count plus one, so 8 cores give 4 + 1 = 5 and a single core gives
     * 0 + 1 = 1.
     */
    public final ThreadPoolExecutor threadPool = ThreadPools.createExecutor(ThreadPools.getCpuCount() / 2 + 1);

    /**
     * The instance is built when InstanceHolder is first initialized, and JVM class initialization
     * runs that only once, even across threads.
     */
    public static MemoryServiceImpl getInstance() {
        return (InstanceHolder.instance);
    }

    private MemoryServiceImpl() {
    }

    /**
     * With newScan false and a scan running, the listener joins that scan and no new work starts;
     * otherwise a running scan is cancelled (only when newScan is true) and a fresh scanner is
     * created for this listener.
     */
    @Override
    public final void startProcessScan(final boolean privileged, final boolean newScan, final HSAppFilter filter, final IAppMemoryProcessListener l) {
        if (newScan) {
            stopScan();
        } else if (scanner != null && scanner.running.get()) {
            scanner.register(l);
            return;
        }
        scanner = new MemoryScanner();
        scanner.register(l);
        // The compare-and-set gates the start sequence, so handler setup, clearing results and
        // launching happen only if the scanner moves from not running to running.
        if (scanner.running.compareAndSet(false, true)) {
            scanner.handler = AndroidUtils2.orDefaultHandler(null);
            scanner.results.clear();
            new StringBuilder("MemoryScan-------getCpuCoreCount:").append(ThreadPools.getCpuCount()).append("----Thread Core Pool Size:")
                    .append(InstanceHolder.instance.threadPool.getCorePoolSize()).append(" Process.myPid():").append(android.os.Process.myPid());
            // The handler task is posted before the worker thread starts; filter and privileged
            // reach only the worker.
            scanner.handler.post(new MemoryScanner$2(scanner));
            new Thread(new MemoryScanner$1(scanner, filter, privileged)).start();
        }
    }

    @Override
    public final void stopScan() {
        if (scanner != null && scanner.running.get()) {
            scanner.cancel();
        }
    }

    @Override
    public final void scanAppMemory(final List<HSAppMemory> apps, final IAppMemoryProcessListener l) {
        // Cancelling first means a previous running load reports its cancel result to its own
        // listener before this listener is installed.
        cancelLoad();
        loader = new MemoryCleaner();
        if (loader.running.compareAndSet(false, true)) {
            loader.listener = l;
            loader.handler = AndroidUtils2.orDefaultHandler(null);
            loader.memories.clear();
            // Null or empty apps leave memories empty; the elements are added into the cleaner's
            // own list, so later changes to the caller's list do not change it.
            if (apps != null && apps.size() > 0) {
                loader.memories.addAll(apps);
            }
            loader.tasks.clear();
            if (loader.running.get()) {
                loader.handler.post(new MemoryCleaner$2(loader));
            }
            new Thread(new MemoryCleaner$1(loader)).start();
        }
    }

    /**
     * Acts only on a running cleaner: it reports code 1 with "Canceled" before cancelling, then
     * calls cancel(true) on each non-null task and empties the list.
     */
    @Override
    public final void cancelLoad() {
        if (loader != null && loader.running.get()) {
            loader.notifyResult(1, "Canceled");
            for (BackgroundTask task : loader.tasks) {
                if (task != null) {
                    try {
                        task.cancel(true);
                    } catch (Exception e) {
                        new StringBuilder("err:").append(e.getMessage());
                        // When DebugFlags.isDebug() is true the exception propagates, which ends
                        // the loop before the remaining tasks and the clear.
                        if (DebugFlags.isDebug()) throw e;
                    }
                }
            }
            loader.tasks.clear();
        }
    }

    /**
     * The linked DeathRecipient is empty, so the caller's death triggers nothing here; linkToDeath
     * throws when the binder is already dead, and that is logged and rethrown only if
     * DebugFlags.isDebug() is true.
     */
    @Override
    public final void registerDeathRecipient(final IBinder binder) throws RemoteException {
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public final void binderDied() {
                }
            }, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (DebugFlags.isDebug()) throw e;
        }
    }

    static final class InstanceHolder {
        private static final MemoryServiceImpl instance = new MemoryServiceImpl();
    }
}
