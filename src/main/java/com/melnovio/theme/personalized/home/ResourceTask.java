/*
 * Task that fetches one URL into a cache file through its own FileResourceTask group and reports
 * to a ResultCallback. onFinished fires on cancel, which is also how the group signals success,
 * and onFailed fires on failure.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

public final class ResourceTask extends ListenableTask {
    public ResultCallback callback;

    public ResourceTask(Context context, String url, String cachePath) {
        super(new FileResourceTask(context, url, cachePath));
    }

    @Override
    public final void fail(HttpError httpReq) {
        super.fail(httpReq);
        if (this.callback != null) {
            this.callback.onFailed(httpReq);
        }
    }

    @Override
    public final boolean isSameTask(Task task) {
        boolean same = false;
        // Matching classes make the casts below safe. Matching URL and cache path let the
        // dispatcher join this task to an identical task's group instead of downloading twice.
        if (getClass() == task.getClass()) {
            FileResourceTask resTask = (FileResourceTask) this.queue;
            FileResourceTask target = (FileResourceTask) ((ResourceTask) task).queue;
            if (TextUtils.equals(resTask.url, target.url) && TextUtils.equals(resTask.cachePath, target.cachePath)) {
                same = true;
            }
        }
        return same;
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

    @Override
    public final void complete() {
        // complete() clears the callback without calling it, so a task completed through
        // cancelByTag reports nothing.
        super.complete();
        this.callback = null;
    }

    public interface ResultCallback {
        void onFinished();

        void onFailed(HttpError error);
    }
}
