package com.melnovio.theme.personalized.home;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task run once on an executor, like AsyncTask without the main thread: its callback hears
 * onStart on the calling thread, then onProgress, and onSucceeded or onFailed(4, exception) on
 * the worker thread. A cancelled task reports nothing more. As AsyncTask's results come on one
 * thread, the results of all tasks come one at a time: a pool's tasks that gather into one list
 * (the memory scan and clean add and sort there) would otherwise lose entries or fail.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    public interface TaskCallback<Progress, Result> {
        void onStart();

        void onProgress(Progress progress);

        void onSucceeded(Result result);

        void onFailed(int errorCode, Exception e);
    }

    private final TaskCallback<Progress, Result> callback;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private volatile Thread worker;

    public BackgroundTask(final TaskCallback<Progress, Result> callback) {
        this.callback = callback;
    }

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(final Executor executor, final Params... params) {
        if (!running.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task is already running or has run.");
        }
        if (callback != null) {
            callback.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                try {
                    if (cancelled.get()) {
                        return;
                    }
                    final Result result = doInBackground(params);
                    if (!cancelled.get() && callback != null) {
                        synchronized (BackgroundTask.class) {
                            callback.onSucceeded(result);
                        }
                    }
                } catch (Exception e) {
                    if (!cancelled.get() && callback != null) {
                        synchronized (BackgroundTask.class) {
                            callback.onFailed(4, e);
                        }
                    }
                } finally {
                    running.set(false);
                    worker = null;
                    Thread.interrupted();
                }
            }
        });
        return this;
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        return executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * True from execute until the work ends or is cancelled; long loops check it to stop early.
     */
    public boolean isRunning() {
        return running.get() && !cancelled.get();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public boolean cancel(final boolean mayInterruptIfRunning) {
        final boolean first = cancelled.compareAndSet(false, true);
        final Thread t = worker;
        if (mayInterruptIfRunning && t != null) {
            t.interrupt();
        }
        return first;
    }

    protected final void postOnProgressUpdated(final Progress progress) {
        if (!cancelled.get() && callback != null) {
            callback.onProgress(progress);
        }
    }
}
