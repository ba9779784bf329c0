/*
 * Process-wide holder for WorkManager scheduling and for "worker done" flags kept in shared
 * preferences. The first getInstance call builds the singleton, which initializes WorkManager with
 * a custom configuration and opens the preferences file. Flags are stored under
 * "work_manager_worker_" plus a tag: markWorker/saveTag set a flag, isWorkerMarked/isScheduled
 * read it, and clearTag cancels the tagged work before resetting the flag. The schedule methods
 * build requests through WorkRequestBuilder and enqueue them, either as replaceable unique work or
 * as tagged periodic work.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.melnovio.theme.personalized.home.schedule.workmanager.GDPRNotificationWorker;
import com.melnovio.theme.personalized.home.schedule.workmanager.UpdateFeatureIconWorker;
import com.melnovio.theme.personalized.home.schedule.workmanager.UpdateThemeBadgeWorker;
import com.melnovio.theme.personalized.home.schedule.workmanager.UpdateWallpaperBadgeWorker;

import java.util.concurrent.TimeUnit;

public class AppManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppManager instance;
    public WorkManager workManager;
    public WorkManager workScheduler;
    public PrefsManager prefs;
    public final WorkerStore workerStore = new WorkerStore();

    /**
     * Only the first caller that finds instance null inside the lock runs the constructor, so
     * WorkManager.initialize is never reached a second time through this class.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 进行初始化动作
     */
    private AppManager() {
        Context context = AppContext.getContext();

        // WorkManager is initialized manually to cap the number of jobs handed to the scheduler
        Configuration configuration = new Configuration.Builder()
                .setMaxSchedulerLimit(50)
                .build();

        // Manual initialization applies the 50-job scheduler cap and has to happen before the
        // no-argument getInstance call that follows.
        WorkManager.initialize(context, configuration);
        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely " +
                    "cause is that you disabled WorkManagerInitializer in your manifest but " +
                    "forgot to call WorkManager#initialize in your Application#onCreate or a " +
                    "ContentProvider.");
        } else {
            this.workManager = workManager;
            // Both fields point at the same WorkManager, so work enqueued or cancelled through
            // either one is the same work.
            this.workScheduler = workManager;
        }
        prefs = PrefsManager.getInstance(AppContext.PREFS_FILE);
    }

    /**
     * The flag key is the prefix plus the name, e.g. markWorker("theme") writes true under
     * "work_manager_worker_theme".
     */
    public final void markWorker(String worker) {
        prefs.putBoolean("work_manager_worker_" + worker, true);
    }

    /**
     * A name that has never been marked reads as false.
     */
    public final boolean isWorkerMarked(String worker) {
        return prefs.getBoolean("work_manager_worker_" + worker, false);
    }

    /** Marks done by their full key, e.g. "work_manager_worker_theme". */
    public final class WorkerStore {
        /**
         * Writes the key exactly as given, with no prefix added, so
         * markDone("work_manager_worker_theme") sets the same flag as markWorker("theme").
         */
        public void markDone(String key) {
            prefs.putBoolean(key, true);
        }
    }

    /** A tag counts as scheduled once saveTag has marked it. */
    public final boolean isScheduled(String tag) {
        // Reflects only the stored flag, not whether WorkManager still holds work for this tag.
        return isWorkerMarked(tag);
    }

    public final void saveTag(String tag) {
        markWorker(tag);
    }

    /**
     * Cancels every request carrying this tag, then writes false rather than removing the key, so
     * isScheduled returns false afterwards.
     */
    public final void clearTag(String tag) {
        cancelWork(tag);
        prefs.putBoolean("work_manager_worker_" + tag, false);
    }

    /**
     * Packs the icon URL, the component's package and class names and the worker name into the
     * input data the icon worker receives.
     */
    public final void scheduleFeatureIconUpdate(ComponentName componentName, String WorkerName, String inputUrl, long interval) {
        Data data = new Data.Builder()
                .putString("feature_Icon_url", inputUrl)
                .putString("feature_package_name", componentName.getPackageName())
                .putString("feature_class_name", componentName.getClassName())
                .putString("key_worker_name", WorkerName)
                .build();
        WorkRequestBuilder builder = new WorkRequestBuilder(UpdateFeatureIconWorker.class)
                .setRepeatInterval(interval, TimeUnit.MILLISECONDS);
        builder.inputData = data;
        OneTimeWorkRequest workRequest = builder.buildOneTime();

        // The unique name includes WorkerName and REPLACE is used, so scheduling the same name
        // again replaces the pending request instead of adding a second one.
        workManager.beginUniqueWork("update_feature_icon_" + WorkerName, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    public final void updateThemeBadgeNow() {
        WorkRequestBuilder builder = new WorkRequestBuilder(UpdateThemeBadgeWorker.class)
                .setFlexInterval(1L, TimeUnit.DAYS);
        // This request and the wallpaper badge request share "worker_init_tag", so
        // cancelWork("worker_init_tag") cancels both.
        builder.tag = "worker_init_tag";
        PeriodicWorkRequest workRequest = builder.buildPeriodic();
        workManager.enqueue(workRequest);
    }

    public final void updateWallpaperBadgeNow() {
        // The flex interval comes from WallpaperBadgeConfig in milliseconds, unlike the theme
        // badge request's fixed one day.
        long interval = WallpaperBadgeConfig.getBadgeInterval();
        WorkRequestBuilder builder = new WorkRequestBuilder(UpdateWallpaperBadgeWorker.class)
                .setFlexInterval(interval, TimeUnit.MILLISECONDS);
        builder.tag = "worker_init_tag";
        PeriodicWorkRequest workRequest = builder.buildPeriodic();
        workManager.enqueue(workRequest);
    }

    public final void cancelWork(String workerName) {
        // Cancels by tag, not by unique work name.
        workManager.cancelAllWorkByTag(workerName);
    }

    public final void scheduleGdprNotification(long interval) {
        OneTimeWorkRequest workRequest = new WorkRequestBuilder(GDPRNotificationWorker.class)
                .setRepeatInterval(interval, TimeUnit.MILLISECONDS)
                .buildOneTime();

        // A single fixed unique name with REPLACE keeps at most one pending GDPR notification
        // request; a new call replaces the earlier one.
        workManager.beginUniqueWork("GDPR_NOTIFICATION", ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }
}
