package com.melnovio.theme.personalized.home;

/**
 * The app's job on the system JobScheduler: job 1, the SD card monitor's periodic job
 * (HSJobService). schedule puts it on through the monitor's start; stop cancels it.
 */
final class JobScheduler2 {
    private JobScheduler2() {
    }

    static void schedule(int jobId) {
        if (jobId == 1) {
            SdCardMonitorMgr.SingletonHolder.getInstance().start();
        }
    }

    static void stop() {
        new CancelJobRunnable(SdCardMonitorMgr.SingletonHolder.getInstance()).run();
    }
}
