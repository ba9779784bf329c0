package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads batches of files (BatchDownloadTask) one after another on a background thread. Each
 * file goes to a temporary file first and is renamed to its local path once complete. Item
 * listeners and the batch callback are called through the given Handler (the main thread when
 * none is given).
 */
public final class Downloader {
    private static volatile Downloader instance;
    /** Listeners still told about their items; a listener is dropped once its item is done. */
    private static final Set<DownloadItem.DownloadListener> listeners =
            Collections.synchronizedSet(new HashSet<DownloadItem.DownloadListener>());

    public final File downloadDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Downloader"));
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    private Downloader() {
        downloadDir = FeatureFlags6.getDirectory("downloads");
    }

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /** The file name a url is saved under: the url's hash and its extension. */
    public static String fileName(String url) {
        return DisplayUtils.getNameKey(url) + "." + DisplayUtils.getExtension(url);
    }

    public static File getFile(String dirName, String url) {
        return new File(FeatureFlags6.getDirectory(dirName), fileName(url));
    }

    public static String getFilePath(String dirName, String url) {
        return getFile(dirName, url).getAbsolutePath();
    }

    public static boolean isDownloaded(String dirName, String url) {
        File file = getFile(dirName, url);
        return file.exists() && file.length() > 0;
    }

    public static void unregisterListener(DownloadItem.DownloadListener listener) {
        listeners.remove(listener);
    }

    public void enqueue(BatchDownloadTask task, Handler handler) {
        submit(task, handler);
    }

    public void submit(final BatchDownloadTask task, Handler handler) {
        final Handler callbackHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        for (DownloadItem item : task.getItems()) {
            if (item.listener != null) {
                listeners.add(item.listener);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task, callbackHandler);
            }
        });
    }

    private void runTask(BatchDownloadTask task, Handler handler) {
        final DownloadCallback callback = task.downloadCallback;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        final List<DownloadItem> items = new ArrayList<>(task.getItems());
        int completed = 0;
        for (final DownloadItem item : items) {
            Handler itemHandler = item.handler != null ? item.handler : handler;
            boolean success = false;
            if (task.canceled) {
                notify(itemHandler, item, new ManualCancelNotifier(item.listener, item));
            } else if (!loading.add(item.localPath)) {
                notify(itemHandler, item, new DuplicateRequestNotifier(item.listener, item));
            } else {
                try {
                    success = download(item, itemHandler);
                } finally {
                    loading.remove(item.localPath);
                }
            }
            if (success) {
                completed++;
            }
            if (callback != null) {
                final int done = completed;
                final boolean currentSuccess = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(items.size(), done, currentSuccess, item);
                    }
                });
            }
            if (item.listener != null) {
                itemHandler.post(new DownloadStarter(item.listener, item));
            }
        }
        if (callback != null) {
            final boolean canceled = task.canceled;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        callback.onCancel();
                    } else {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    private boolean download(final DownloadItem item, final Handler handler) {
        File target = new File(item.localPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(item.localPath + ".tmp");
        notify(handler, item, new CompletionNotifier(item.listener, item));
        DownloadTask request = new DownloadTask(item.url).setDownloadFile(temp);
        request.setProgressListener(new DownloadTask.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                if (total > 0) {
                    Downloader.this.notify(handler, item, new ProgressNotifier(item.listener, item, current, total));
                }
            }
        });
        request.executeSync();
        if (!request.isSuccessful()) {
            temp.delete();
            ErrorInfo error = request.getError();
            if (error != null) {
                notify(handler, item, new ResultNotifier(item.listener, item, error));
            } else {
                notify(handler, item, new FailureNotifier(false, item.listener, item));
            }
            return false;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            notify(handler, item, new RenameFailedNotifier(item.listener, item));
            return false;
        }
        notify(handler, item, new Runnable() {
            @Override
            public void run() {
                item.listener.onComplete(item);
            }
        });
        return true;
    }

    /** Posts a listener call, unless the item has no listener or it was unregistered. */
    private void notify(Handler handler, DownloadItem item, final Runnable call) {
        final DownloadItem.DownloadListener listener = item.listener;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    call.run();
                }
            }
        });
    }


    /**
     * One file to fetch: its url, the local path it is saved to, and an optional listener (called
     * on the given handler, else on the task's).
     */
    public static class DownloadItem {
        public final String url;
        public final String localPath;
        public final DownloadListener listener;
        final Handler handler;

        public DownloadItem(String url, String localPath) {
            this(url, localPath, null, null);
        }

        public DownloadItem(String url, String localPath, DownloadListener listener) {
            this(url, localPath, listener, null);
        }

        public DownloadItem(String url, String localPath, DownloadListener listener, Handler handler) {
            this.url = url;
            this.localPath = localPath;
            this.listener = listener;
            this.handler = handler;
        }

        public interface DownloadListener {
            void onStart();

            void onProgress(float progress);

            void onComplete(DownloadItem item);

            void onCancel(CancelReason reason);

            void onError(String message);

            /** Why an item was dropped: its task cancelled, or the same file already loading. */
            enum CancelReason {
                MANUAL,
                DUPLICATE_REQUEST
            }
        }
    }

    /** What a whole batch reports: its start, each item's outcome, and its end. */
    public interface DownloadCallback {
        void onStart();

        void onProgress(int total, int completed, boolean currentSuccess, DownloadItem item);

        void onComplete();

        void onCancel();
    }
}
