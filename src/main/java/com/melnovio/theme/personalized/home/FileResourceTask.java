/*
 * Downloads a URL into a cache file and skips the request when that file already exists. Reaching
 * the cached file ends the group through cancelAll, so tasks see a cancel on success and a fail
 * carrying an HttpError otherwise.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileResourceTask extends DownloadTask2 {
    protected final String cachePath;

    class CacheWriteListener implements DownloadTask.ResponseListener {
        CacheWriteListener() {
        }

        @Override
        public final void onSuccess(DownloadTask httpReq) {
            if (httpReq.isSuccessful()) {
                byte[] data = httpReq.responseBody;
                if (!FileUtils2.writeFile(FileResourceTask.this.cachePath, data)) {
                    // A failed cache write is reported as code -1000 with an empty message.
                    FileResourceTask.this.failAll(new HttpError(-1000, ""));
                    return;
                }
                FileResourceTask.this.cancelAll();
                return;
            }
            FileResourceTask.this.failAll(new HttpError(httpReq.responseCode, httpReq.responseMessage));
        }

        @Override
        public final void onFailure(DownloadTask task, HttpError httpReq) {
            FileResourceTask.this.failAll(httpReq);
        }
    }

    @Override
    public final void execute() {
        // cachePath is empty when no cache directory was found. The download then still runs, and
        // writeFile returns false because new File("") has no parent, giving the -1000 error.
        if (TextUtils.isEmpty(this.cachePath) || !new File(this.cachePath).exists()) {
            super.execute();
        } else {
            cancelAll();
        }
    }

    public FileResourceTask(Context context, String u, String cachePath) {
        super(u);
        if (TextUtils.isEmpty(cachePath)) {
            this.cachePath = FileUtils2.getCachePathFor(context, u);
        } else {
            this.cachePath = cachePath;
        }
        // Replacing the listener set by DownloadTask2 leaves this one as the only response
        // handler, so the bytes are written before the group is cancelled.
        this.download.setResponseListener(new CacheWriteListener());
    }
}
