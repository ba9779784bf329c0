package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.service.JunkServiceImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures the junk on the device for the tips, notifications and the Clean Center: the path-rule
 * junk, the .apk files and the apps' junk folders, through the in-process junk service. The last total is kept.
 * A junk clean within the last 10 minutes counts as recent (JunkHelper records its finish time).
 */
public final class JunkCleaner {

    public static class JunkSizeCallback {
        /** The total junk size in bytes, from scanSize. */
        public void onSize(long totalSize) {
        }

        /** The junk size in bytes, from measureJunk. */
        public void onJunkSize(long size) {
        }
    }

    private static final JunkCleaner instance = new JunkCleaner();
    private static final long RECENT_MILLIS = 10 * 60 * 1000L;

    private volatile long totalSize;

    public static JunkCleaner getInstance() {
        return instance;
    }

    public static boolean isRecentlyCleaned() {
        final long last = PrefsManager.getInstance(AppContext.context).getLong("PREF_KEY_LAST_SCAN_FINISH_TIME", 0L);
        return last > 0L && System.currentTimeMillis() - last < RECENT_MILLIS;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getJunkSize() {
        return totalSize;
    }

    public void scanSize(final JunkSizeCallback callback, final boolean restart) {
        measure(restart, new Measured() {
            @Override
            public void done(long size) {
                callback.onSize(size);
            }
        });
    }

    /** The junk screen's scan: the same measure as scanSize. */
    public void startScan(final JunkSizeCallback callback, final boolean restart) {
        scanSize(callback, restart);
    }

    /** A new scan starts from nothing found. */
    public void resetScanResult() {
        totalSize = 0L;
    }

    public void measureJunk(final JunkSizeCallback callback, final boolean restart) {
        measure(restart, new Measured() {
            @Override
            public void done(long size) {
                callback.onJunkSize(size);
            }
        });
    }

    private interface Measured {
        void done(long size);
    }

    /**
     * Runs the three scans; when the last ends, the sum is kept and handed on on the main thread.
     */
    private void measure(final boolean restart, final Measured measured) {
        final IJunkService service = IJunkService.Stub.asInterface(JunkServiceImpl.getInstance());
        final AtomicLong sum = new AtomicLong();
        final AtomicInteger pending = new AtomicInteger(3);
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (pending.decrementAndGet() == 0) {
                    totalSize = sum.get();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            measured.done(totalSize);
                        }
                    });
                }
            }
        };
        service.startPathFileCacheScan(restart, new IPathFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, HSPathFileCache cache) {
            }

            @Override
            public void onSucceeded(List<HSPathFileCache> caches, long size) {
                sum.addAndGet(size);
                finish.run();
            }

            @Override
            public void onFailed(int code, String message) {
                finish.run();
            }
        });
        service.startCommonFileCacheScan(restart, Collections.singletonList("apk"), 0L, new ICommonFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int total, HSCommonFileCache cache) {
            }

            @Override
            public void onSucceeded(Map<String, List<HSCommonFileCache>> caches, long size) {
                sum.addAndGet(size);
                finish.run();
            }

            @Override
            public void onFailed(int code, String message) {
                finish.run();
            }
        });
        service.startAppJunkCacheScan(restart, new IAppJunkCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, HSAppJunkCache cache) {
            }

            @Override
            public void onSucceeded(List<HSAppJunkCache> caches, long size) {
                sum.addAndGet(size);
                finish.run();
            }

            @Override
            public void onFailed(int code, String message) {
                finish.run();
            }
        });
    }
}
