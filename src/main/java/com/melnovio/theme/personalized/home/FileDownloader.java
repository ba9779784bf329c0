/*
 * Downloads a URL into a cache file named by the MD5 of that URL, reusing an existing copy and
 * merging concurrent requests for the same URL. download() checks the URL and returns early on a
 * cache hit. It then records the caller in the static tasks map, and only the first caller for a
 * URL creates a DownloadTask and posts work to a shared background Handler. That work adds Range
 * or If-Modified-Since headers, streams the body into a ".download" side file, then renames it to
 * the cache path and saves Last-Modified in a ".Last-Modified" side file. Each ending path removes
 * the map entry and reports the outcome to every dispatcher queued on the task.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class FileDownloader {

    /**
     * A DownloadTask is put into the map with its request already set, so this is true from
     * registration until an ending path removes the entry for this exact URL string.
     */
    public static boolean isDownloading(String url) {
        synchronized (tasks) {
            DownloadTask task = tasks.get(url);
            return task != null && task.request != null;
        }
    }

    /**
     * Shared by all instances, keyed by URL, and guarded by synchronizing on the map itself;
     * having one entry per URL is what lets later callers join a running download.
     */
    final static HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    /**
     * Created on the first download that gets past the cache check; its single HandlerThread runs
     * the posted setup work one runnable at a time.
     */
    private static Handler handler = null;

    final Logger2 logger;
    public final String url;
    public final String filePath;
    /**
     * When true, an existing file at filePath ends download() at once with responseCode 200 and no
     * error, without touching the network.
     */
    public boolean useCacheIfExists = true;
    /**
     * Turns on two things: sending the saved Last-Modified value as If-Modified-Since, and storing
     * the server's new Last-Modified after a successful download.
     */
    public boolean checkLastModified = true;
    public boolean verbose = false;
    /**
     * Opened on the first accepted data chunk and closed on success, failure or a write error; it
     * belongs to the instance that started the task.
     */
    FileOutputStream outputStream;

    /**
     * Stays -1 for an invalid URL, becomes 200 on a cache hit, and otherwise takes the request's
     * HTTP status when the download ends.
     */
    public int responseCode = -1;

    /**
     * The logger tag uses the part of filePath after the last separator, so logs name the cache
     * file rather than the URL.
     */
    public FileDownloader(Context context, String url) {
        this.url = url;
        this.filePath = FileUtils4.resolveCachePath(context, url);
        logger = new Logger2(context, "GFD_" + FileUtils4.substringAfterLast(filePath, File.separator));
    }

    /**
     * Calls back synchronously for an invalid URL or a cache hit, and otherwise later from the
     * request listeners. A null error means filePath holds the download or, with responseCode 304,
     * the server reported no change.
     */
    public final void download(BiCallback<FileDownloader, GameError> callback) {
        final CallbackDispatcher<FileDownloader> dispatcher = new CallbackDispatcher<FileDownloader>(callback);

        // The single-pass loop lets the join branch leave with break, which skips posting new
        // work.
        do {
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                logger.log("stop: url empty or invalid:", url);
                dispatcher.dispatch(this, new GameError("item_unavailable", "url_invalid"));
                return;
            }

            if (useCacheIfExists && new File(filePath).exists()) {
                logger.log("finish: cache exists");
                responseCode = 200;
                dispatcher.dispatch(this, null);
                return;
            }

            if (handler == null) {
                HandlerThread t = new HandlerThread(getClass().getSimpleName());
                t.start();
                handler = new Handler(t.getLooper());
            }

            final DownloadTask task;
            // The lookup and the insert happen under one lock, so two callers for the same URL
            // cannot both create a task.
            synchronized (tasks) {
                DownloadTask existing = tasks.get(url);
                if (existing != null) {
                    logger.log("another download exists");
                    // A joining caller is notified with the instance that started the task, and
                    // its own responseCode, checkLastModified and verbose settings are never used.
                    existing.callbacks.add(dispatcher);
                    break;
                } else {
                    task = new DownloadTask();
                    task.callbacks.add(dispatcher);
                    task.request = new AsyncHttpRequest(url, HttpConstants.HttpMethod.GET);
                    // The partial file sits next to the cache file as filePath + ".download" and
                    // survives between runs until it is renamed or deleted.
                    task.tempFile = new File(headerPath("download"));
                    tasks.put(url, task);
                }
            }

            // Header setup and start run on the handler thread, so download() returns without
            // doing file reads on the caller's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Resuming is attempted only when a partial file exists.
                    if (task.tempFile.exists()) {
                        long len = task.tempFile.length();

                        if (verbose)
                            logger.log("range from:", len);

                        // A non-empty partial file asks the server to resume; with 1024 bytes on
                        // disk the header is "bytes=1024-".
                        if (len > 0)
                            task.request.addHeader("Range", "bytes=" + len + "-");
                        else if (checkLastModified) {
                            try {
                                // Reads the value stored by an earlier successful download; if the
                                // side file is missing, the IOException just means no conditional
                                // header is sent.
                                String info = FileUtils4.readFileToString(new File(headerPath("Last-Modified")));
                                logger.log("last modify:", info);
                                if (!TextUtils.isEmpty(info))
                                    task.request.addHeader("If-Modified-Since", info);
                            } catch (IOException e) {
                                // IGNORE
                            }
                        }
                    } else {
                        if (verbose)
                            logger.log("range from:", 0L);

                        if (checkLastModified) {
                            try {
                                String info = FileUtils4.readFileToString(new File(headerPath("Last-Modified")));
                                logger.log("last modify:", info);
                                if (!TextUtils.isEmpty(info))
                                    task.request.addHeader("If-Modified-Since", info);
                            } catch (IOException e) {
                                // IGNORE
                            }
                        }
                    }

                    task.request.setResponseListener(new AsyncHttpRequest.ResponseListener() {
                        @Override
                        public void onResponse(AsyncHttpRequest request) {
                            int status = request.responseCode;
                            logger.log("status:", status, "contentLength:", request.getContentLength());

                            // Drops the partial file when the server will not append to it: 200
                            // ignored Range and sends the whole body, 304 sends nothing new, and
                            // 400 or above sends an error body. Other statuses, such as 206, keep
                            // it.
                            if (task.tempFile.exists() && (status == 200 || status == 304 || status >= 400))
                                task.tempFile.delete();
                        }
                    });

                    task.request.setDataListener(new AsyncHttpRequest.DataListener() {
                        @Override
                        public void onData(AsyncHttpRequest request, byte[] data) {
                            // Error bodies are only logged, so something like a 404 page is never
                            // written into the temp file.
                            if (request.responseCode >= 400) {
                                logger.log("status not good", request.responseCode, new String(data));
                                return;
                            }
                            if (request.getState() == AsyncHttpRequest.RequestState.CANCELLED)
                                return;

                            FileOutputStream stream = outputStream;
                            if (stream == null) {
                                logger.log("prepare writing file, exists?", task.tempFile.exists(), task.tempFile.length());
                                try {
                                    // Appends when the temp file still exists after the status
                                    // check, so a resumed 206 body lands after the bytes already
                                    // on disk; otherwise writing starts fresh.
                                    outputStream = stream = new FileOutputStream(task.tempFile, task.tempFile.exists());
                                } catch (FileNotFoundException e) {
                                    // Opening the stream failed, so the request is aborted and the
                                    // task ends here with io_error.
                                    logger.log("init file stream failed:", e.getMessage());
                                    request.abort();
                                    responseCode = request.responseCode;
                                    // The local variable shadows the outer task. Taking the entry
                                    // out under the lock means the first ending path to remove it
                                    // is the one that notifies; a later path finds null and only
                                    // logs.
                                    DownloadTask task;
                                    synchronized (tasks) {
                                        task = tasks.remove(url);
                                    }
                                    if (task == null)
                                        logger.log("no download task for", url);
                                    else {
                                        GameError error = new GameError("io_error", e.getMessage());

                                        logger.log("finish download for", url, "responseCode:", request.responseCode, "error:", error);

                                        for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                            callback.dispatch(FileDownloader.this, error);
                                    }
                                    return;
                                }
                            }
                            try {
                                stream.write(data);
                            } catch (IOException e) {
                                logger.log("writing file failed:", e.getMessage());
                                // A write failure aborts the request, closes and clears the
                                // stream, and then ends the task with io_error like the open
                                // failure above.
                                request.abort();
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e1) {
                                        // IGNORE
                                    }
                                    outputStream = null;
                                }
                                responseCode = request.responseCode;
                                DownloadTask task;
                                synchronized (tasks) {
                                    task = tasks.remove(url);
                                }
                                if (task == null)
                                    logger.log("no download task for", url);
                                else {
                                    GameError error = new GameError("io_error", e.getMessage());

                                    logger.log("finish download for", url, "responseCode:", request.responseCode, "error:", error);

                                    for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                        callback.dispatch(FileDownloader.this, error);
                                }
                            }
                        }
                    });

                    task.request.setCompletionListener(new AsyncHttpRequest.CompletionListener() {
                        @Override
                        public void onSuccess(AsyncHttpRequest request) {
                            logger.log("file stream:", outputStream, "downloadingFile.exists?", task.tempFile.exists(), task.tempFile.length());

                            // The stream is closed before anything else, so all written bytes are
                            // in the temp file before it is renamed.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    // IGNORE
                                }
                                outputStream = null;
                            }

                            int status = request.responseCode;

                            // Not modified: the task ends with no error, and any file at filePath
                            // is left as it was.
                            if (status == 304) {
                                DownloadTask task;
                                synchronized (tasks) {
                                    task = tasks.remove(url);
                                }
                                responseCode = status;
                                if (task == null)
                                    logger.log("no download task for", url);
                                else {
                                    GameError error = null;

                                    logger.log("finish download for", url, "responseCode:", status, "error:", error);

                                    for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                        callback.dispatch(FileDownloader.this, error);
                                }
                                return;
                            }

                            if (request.getState() == AsyncHttpRequest.RequestState.CANCELLED) {
                                DownloadTask task;
                                synchronized (tasks) {
                                    task = tasks.remove(url);
                                }
                                responseCode = status;
                                if (task == null)
                                    logger.log("no download task for", url);
                                else {
                                    GameError error = new GameError("cancelled", null);

                                    logger.log("finish download for", url, "responseCode:", status, "error:", error);

                                    for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                        callback.dispatch(FileDownloader.this, error);
                                }
                                return;
                            }

                            // A request error is passed to the dispatchers unchanged, and the temp
                            // file is not moved into place.
                            GameError error = request.getError();
                            if (error != null) {
                                DownloadTask task;
                                synchronized (tasks) {
                                    task = tasks.remove(url);
                                }
                                responseCode = status;
                                if (task == null)
                                    logger.log("no download task for", url);
                                else {
                                    logger.log("finish download for", url, "responseCode:", status, "error:", error);

                                    for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                        callback.dispatch(FileDownloader.this, error);
                                }
                                return;
                            }

                            // Moves the streamed bytes to the cache path and replaces any old
                            // copy. If the rename fails, the temp file is deleted and file no
                            // longer exists, which sends control to the fallback below.
                            File file = new File(filePath);

                            if (task.tempFile.exists()) {
                                logger.log("renaming downloading file, len:", task.tempFile.length());
                                if (file.exists())
                                    file.delete();
                                if (!task.tempFile.renameTo(file))
                                    task.tempFile.delete();
                            }

                            // This fallback covers a download where nothing was streamed to disk
                            // or the rename failed: it writes request.responseBody directly, and a
                            // failed write becomes io_error.
                            if (!file.exists()) {
                                byte[] bytes = request.responseBody;
                                logger.log("saving data, len:", bytes.length);
                                if (!FileUtils4.writeBytes(filePath, bytes))
                                    error = new GameError("io_error", "failed_to_save_file: " + filePath);
                            }

                            // Last-Modified is stored only once the file is in place, so the next
                            // If-Modified-Since refers to the copy actually saved at filePath.
                            if (error == null && checkLastModified) {
                                String info = request.getResponseHeader("Last-Modified");
                                if (!TextUtils.isEmpty(info))
                                    FileUtils4.writeBytes(headerPath("Last-Modified"), info.getBytes());
                            }

                            // Here the entry is read and then removed, with the same result as
                            // remove() in the other ending paths.
                            DownloadTask task;
                            synchronized (tasks) {
                                task = tasks.get(url);
                                if (task != null)
                                    tasks.remove(url);
                            }
                            responseCode = status;
                            if (task == null)
                                logger.log("no download task for", url);
                            else {
                                logger.log("finish download for", url, "responseCode:", status, "error:", error);

                                for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                    callback.dispatch(FileDownloader.this, error);
                            }
                        }

                        @Override
                        public void onFailure(AsyncHttpRequest request, GameError error) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    // IGNORE
                                }
                                outputStream = null;
                            }
                            responseCode = request.responseCode;
                            DownloadTask task;
                            synchronized (tasks) {
                                task = tasks.remove(url);
                            }
                            if (task == null)
                                logger.log("no download task for", url);
                            else {
                                logger.log("finish download for", url, "responseCode:", request.responseCode, "error:", error);

                                for (CallbackDispatcher<FileDownloader> callback : task.callbacks)
                                    callback.dispatch(FileDownloader.this, error);
                            }
                        }
                    });

                    // The request starts only after all three listeners are attached.
                    task.request.start6();
                }
            });
        } while (false);
    }

    /**
     * For filePath "/cache/ab12" and name "download", this returns "/cache/ab12.download".
     */
    final String headerPath(String name) {
        return filePath + "." + name;
    }

    /**
     * One in-flight download per URL: its request, its partial file and every dispatcher waiting
     * on it. Dispatchers are added only under the tasks lock while the entry is in the map, so
     * once an ending path removes the entry the list is fixed and can be iterated without the
     * lock.
     */
    final class DownloadTask {
        AsyncHttpRequest request;
        File tempFile;
        ArrayList<CallbackDispatcher<FileDownloader>> callbacks = new ArrayList<CallbackDispatcher<FileDownloader>>();
    }
}
