package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * The file downloader of the app, set up once per process at start ("SetupFileDownloader") with
 * the application context; getInstance() is the set-up downloader.
 */
public final class DownloadManager2 {
    private static volatile DownloadManager2 instance;

    public final Context context;

    private DownloadManager2(Context context) {
        this.context = context;
    }

    /** The first call wins; later calls keep the existing downloader. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context.getApplicationContext());
        }
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            init(AppContext.getAppContext());
        }
        return instance;
    }
}
