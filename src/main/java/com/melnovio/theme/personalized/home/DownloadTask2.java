package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Group wrapping one HttpRequest3. Success cancels all tasks, and any error fails them.
 */
public class DownloadTask2 extends TaskGroup {
    protected final HttpRequest3 download;
    protected final String url;

    class ProgressRelay implements HttpRequest3.ProgressListener {
        ProgressRelay() {
        }

        @Override
        public final void onProgress() {
            // Walks a snapshot of the attached tasks; nothing is forwarded to them.
            for (Object obj : new ArrayList(DownloadTask2.this.tasks)) {
            }
        }
    }

    class DownloadResultListener implements HttpRequest3.ResultListener {
        DownloadResultListener() {
        }

        @Override
        public final void onSuccess(HttpRequest3 httpReq) {
            DownloadTask2.this.started = true;
            int responseCode = httpReq.responseCode;
            if (httpReq.isSuccess()) {
                DownloadTask2.this.cancelAll();
            } else {
                // A completed request without success fails with its response code and an empty
                // message.
                DownloadTask2.this.failAll(new HttpError(responseCode, ""));
            }
        }

        @Override
        public final void onFailure(HttpError httpReq) {
            DownloadTask2.this.failAll(httpReq);
        }
    }

    DownloadTask2(String url) {
        this(new HttpRequest3(url));
    }

    /**
     * Subclasses may set their own result listener after this constructor.
     */
    private DownloadTask2(HttpRequest3 r) {
        this.url = r.getUrl();
        this.download = r;
        r.setProgressListener(new ProgressRelay());
        r.setResultListener(new DownloadResultListener());
    }

    @Override
    public final void finish() {
        // Finishing the group, e.g. when its last task leaves, also cancels the request.
        super.finish();
        this.download.cancel();
    }

    @Override
    public void execute() {
        Logger.debug(this.url);
        // An empty URL fails with 404 "url empty" without a request; the failure still arrives on
        // a later Handler turn.
        if (TextUtils.isEmpty(this.url)) {
            failAll(new HttpError(404, "url empty"));
        } else {
            this.download.executeWithNewHandler();
        }
    }
}
