package com.melnovio.theme.personalized.home;

import android.app.DownloadManager;
import android.content.IntentFilter;

/**
 * Startup: finished system downloads are counted by the application's download receiver.
 */
final class RegisterDownloadReceiverTask implements Runnable {
    private final LauncherApplication application;

    RegisterDownloadReceiverTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ReceiverRegistry.register(application, application.downloadReceiver,
            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
