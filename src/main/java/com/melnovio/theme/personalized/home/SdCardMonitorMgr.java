/*
 * Keeps MediaStore entries for .apk files on external storage current and tells subscribers about
 * files that appear in their directories. start() registers a mount receiver, attaches a
 * FileWatcher to the storage root and schedules a periodic job. It also posts a full
 * ScanSdCardTask when five hours have passed since the last one; the job, scan and cancel work all
 * run on the HandlerThread made in the constructor. The volatile started flag is shared with
 * MediaMountReceiver, which restarts on mount and tears down on unmount, and with ScanSdCardTask,
 * which stops once it is cleared. subscribe fills listenerDirs, which FileWatchListener reads
 * through dispatchApkEvent.
 */
package com.melnovio.theme.personalized.home;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.tormerio.device.monitor.sdcard.jobschedule.HSJobService;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SdCardMonitorMgr {
    private final ConcurrentHashMap<SdCardListener, Handler> handlers = new ConcurrentHashMap<>();
    /**
     * Each listener's subscriptions as (directory, include subdirectories) pairs in subscription
     * order, replaced as a whole list by subscribe.
     */
    final ConcurrentHashMap<SdCardListener, List<Pair<String, Boolean>>> listenerDirs = new ConcurrentHashMap<>();

    BroadcastReceiver mountedReceiver;
    FileWatcher fileWatcher;
    /**
     * Volatile because it is written on the caller's thread and the broadcast thread, and read by
     * ScanSdCardTask on the handler thread.
     */
    volatile boolean started;
    Handler handler;

    private SdCardMonitorMgr() {
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The flag is set first, so a second call while started does nothing. A MEDIA_MOUNTED
     * broadcast clears it and runs the setup again.
     */
    public final void start() {
        if (! this.started) {
            this.started = true;

            // listen mount event
            if (this.mountedReceiver == null) {
                this.mountedReceiver = new MediaMountReceiver();

                IntentFilter mediaIntentFilter = new IntentFilter();
                mediaIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                mediaIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                AppContext.getAppContext().registerReceiver(this.mountedReceiver, mediaIntentFilter);
            }

            // start file  monitor
            if (! Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // With storage unmounted no watcher is made, yet the job below is still scheduled;
                // the scan step checks the state again and returns.
                new StringBuilder("startFileWatcher -------> not MEDIA_MOUNTED:").append(Environment.getExternalStorageState());
            } else {
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // watch files in sdcard
                if (!TextUtils.isEmpty(sdcardPath) && this.fileWatcher == null) {
                    // The null check keeps one watcher. A restart after MEDIA_MOUNTED reuses the
                    // existing one, since only unmount clears it.
                    this.fileWatcher = new FileWatcher(sdcardPath, FileWatcher.defaultMask);
                    this.fileWatcher.listener = new FileWatchListener(this);
                    this.fileWatcher.startWatching();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                final int JOB_ID = 1;
                                // time interval
                                final long INTERVAL = 5 * 60 * 60 * 1000;

                                // periodic job that only runs while the device is charging and idle
                                JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(AppContext.getAppContext().getPackageName(), HSJobService.class.getName()));
                                builder.setPeriodic(INTERVAL);
                                builder.setRequiresCharging(true);
                                builder.setRequiresDeviceIdle(true);
                                builder.setPersisted(true);

                                JobScheduler jobScheduler = (JobScheduler) AppContext.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                                // Canceling job 1 before scheduling makes repeated start() calls
                                // replace the job rather than add to it; CancelJobRunnable cancels
                                // the same id.
                                jobScheduler.cancel(JOB_ID);
                                int ret = jobScheduler.schedule(builder.build());
                                new StringBuilder("HSJobService schedule:").append(ret).append(" jobScheduler：").append(jobScheduler.getAllPendingJobs());
                            } catch (Exception e) {
                                ErrorLogger.report(e);
                            }
                        }
                    }
                });
            }

            // scan sdcard
            long lastInvokeTime = SharedPrefsHelper.create(AppContext.getAppContext(), "LIB_SDCARD_MONITOR_PREFS").
                    getLong("PREFS_LAST_SDCARD_SCANNED_TIME", 0L);

            // 18000000 ms is five hours, the same span as the job interval. A missing timestamp
            // reads as 0, so the first start scans whenever storage is mounted.
            if (System.currentTimeMillis() - lastInvokeTime >= 18000000L) {
                if (! Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    new StringBuilder("scanSDCard -------> not MEDIA_MOUNTED:").append(Environment.getExternalStorageState());
                    return;
                }
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!TextUtils.isEmpty(sdcardPath)) {
                    try {
                        this.handler.post(new ScanSdCardTask(this, sdcardPath));
                        // The timestamp is saved as soon as the scan is posted, before it runs, so
                        // a scan cut short by the started flag still counts toward the five hours.
                        SharedPrefsHelper.create(AppContext.getAppContext(), "LIB_SDCARD_MONITOR_PREFS").
                                putLong("PREFS_LAST_SDCARD_SCANNED_TIME", System.currentTimeMillis());
                    } catch (Exception e) {
                        ErrorLogger.report(e);
                    }
                }
            }
        }
    }

    /**
     * Registered without a handler, so broadcasts arrive on the main thread; mount reruns start()
     * and unmount tears everything down.
     */
    final class MediaMountReceiver extends BroadcastReceiver {
        private MediaMountReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                // A start() made while unmounted left the watcher and scan undone.
                started = false;
                start();
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                SdCardMonitorMgr sdcardMgr = SdCardMonitorMgr.this;
                // Teardown runs only while started. After the receiver is unregistered here, no
                // mount broadcast arrives until a later start() registers a new one.
                if (sdcardMgr.started) {
                    // Clearing the flag first also makes a running ScanSdCardTask drop its pending
                    // entries at its next directory.
                    sdcardMgr.started = false;
                    if (sdcardMgr.mountedReceiver != null) {
                        AppContext.getAppContext().unregisterReceiver(sdcardMgr.mountedReceiver);
                        sdcardMgr.mountedReceiver = null;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        sdcardMgr.handler.post(new CancelJobRunnable(sdcardMgr));
                    }

                    if (sdcardMgr.fileWatcher != null) {
                        sdcardMgr.fileWatcher.stopWatching();
                        sdcardMgr.fileWatcher = null;
                    }
                }
            }
        }
    }

    /**
     * An existing .apk file, with the extension matched case-insensitively, is handed to
     * MediaScannerConnection.scanFile; other existing files are left alone. A path that no longer
     * exists has its MediaStore Files row deleted by matching _data, whatever its extension.
     */
    static void refreshMediaIndex(File file) {
        if (file.exists()) {
            if (file.getName().toLowerCase().endsWith(".apk")) {
                Context appContext = AppContext.getAppContext();
                MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, null, null);
                return;
            }
            return;
        }
        AppContext.getAppContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{file.getPath()});
    }

    /**
     * Posts runnable once per matching subscription: a path directly inside the directory always
     * matches, a deeper one only if the pair's flag is true. With dir /sdcard/Download,
     * /sdcard/Download/a.apk leaves a.apk and is posted, while /sdcard/Download/x/a.apk leaves
     * x/a.apk and needs the flag. /sdcard/Downloads/a.apk fails the prefix test because of the
     * trailing slash.
     */
    final void dispatchApkEvent(String path, final SdCardListener listener, final Runnable runnable) {
        List<Pair<String, Boolean>> subscribeInfos = this.listenerDirs.get(listener);
        if (subscribeInfos == null) return;

        for (final Pair<String, Boolean> info : subscribeInfos) {
            if (path.startsWith(info.first + "/")) {
                Handler handler = AndroidUtils2.orDefaultHandler(this.handlers.get(listener));
                if (!path.replace(info.first + "/", "").contains("/")) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                } else if (info.second) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                }
            }
        }
    }

    public static final class SingletonHolder {
        /**
         * Holder idiom: the manager, its thread and its handler are created on the first
         * getInstance call, and class initialization makes that thread-safe.
         */
        private static final SdCardMonitorMgr INSTANCE = new SdCardMonitorMgr();

        public static SdCardMonitorMgr getInstance() {
            return SdCardMonitorMgr.SingletonHolder.INSTANCE;
        }
    }

    /** Offers the files created or moved under dir (and its subfolders, with subDirs) to listener. */
    public final void subscribe(SdCardListener listener, String dir, boolean subDirs) {
        // Stores a copied, extended list instead of appending in place, so a list already being
        // iterated by dispatchApkEvent is not changed. Subscribing the same dir twice stores two
        // pairs, and a matching file is then posted twice.
        List<Pair<String, Boolean>> dirs = new java.util.ArrayList<>();
        List<Pair<String, Boolean>> old = listenerDirs.get(listener);
        if (old != null) dirs.addAll(old);
        dirs.add(Pair.create(dir, subDirs));
        listenerDirs.put(listener, dirs);
    }

    public interface SdCardListener {
        void onFileAdded(String path);
    }
}
