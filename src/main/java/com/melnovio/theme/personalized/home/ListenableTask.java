/*
 * Task that holds listener references and drops them on complete(), so a finished task keeps no
 * callbacks alive; fail and cancel only pass through to Task.
 */
package com.melnovio.theme.personalized.home;

public class ListenableTask extends Task {
    public TaskListener listener;
    private ProgressListener progressListener;

    public interface ProgressListener {
    }

    public interface TaskListener {
    }

    protected ListenableTask(TaskGroup queue) {
        super(queue);
    }

    @Override
    public void fail(HttpError httpReq) {
        super.fail(httpReq);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void complete() {
        super.complete();
        this.progressListener = null;
        this.listener = null;
    }
}
