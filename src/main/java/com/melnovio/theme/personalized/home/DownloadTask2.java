/*
 * Drives one HTTP download shared by the tasks of a TaskGroup. execute starts the request. finish,
 * which is reached when the last task leaves the group, aborts the request.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Group wrapping one DownloadTask (the HTTP request, HttpRequest3 in the library's code). Success cancels all tasks, and any error fails them.
 */
public class DownloadTask2 extends TaskGroup {
    protected final DownloadTask download;
    protected final String url;

    class ProgressRelay implements DownloadTask.ProgressListener {
        ProgressRelay() {
        }

        @Override
        public final void onProgress(long current, long total) {
            // Walks a snapshot of the attached tasks; nothing is forwarded to them.
            for (Object obj : new ArrayList(DownloadTask2.this.tasks)) {
            }
        }
    }

    class DownloadResultListener implements DownloadTask.ResponseListener {
        DownloadResultListener() {
        }

        @Override
        public final void onSuccess(DownloadTask httpReq) {
            // started is set before branching, so it is true whether or not the response counts as
            // successful.
            DownloadTask2.this.started = true;
            int responseCode = httpReq.responseCode;
            if (httpReq.isSuccessful()) {
                DownloadTask2.this.cancelAll();
            } else {
                // An unsuccessful reply is reported with its response code and an empty message;
                // for example, code 500 fails every task with HttpError(500, "").
                DownloadTask2.this.failAll(new HttpError(responseCode, ""));
            }
        }

        @Override
        public final void onFailure(DownloadTask task, HttpError httpReq) {
            DownloadTask2.this.failAll(httpReq);
        }
    }

    DownloadTask2(String url) {
        this(new DownloadTask(url));
    }

    private DownloadTask2(DownloadTask r) {
        this.url = r.getUrl();
        this.download = r;
        // The listeners are installed here so every construction path has them; a subclass may
        // replace the response listener after this runs.
        r.setProgressListener(new ProgressRelay());
        r.setResponseListener(new DownloadResultListener());
    }

    @Override
    public final void finish() {
        super.finish();
        this.download.cancel();
    }

    @Override
    public void execute() {
        Logger.debug(this.url);
        if (TextUtils.isEmpty(this.url)) {
            // An empty URL fails the group with code 404 without making any request.
            failAll(new HttpError(404, "url empty"));
        } else {
            // The new Handler is tied to the calling thread's Looper, so execute must run on a
            // thread that has one.
            this.download.executeAsync(new Handler());
        }
    }
}
