/*
 * Adds a task to the app's pending list from the worker thread, then starts an upload.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

/**
 * Represents a queued task.
 */
final class QueuedTaskRunnable implements Runnable
{
    private final MeasurementApp app;
    private final Runnable task;

    QueuedTaskRunnable(MeasurementApp source, Runnable source1)
    {
        app = source;
        task = source1;
    }

    @Override
    public final void run()
    {
        app.assertOnWorkerThread();
        MeasurementApp app = this.app;
        Runnable task = this.task;
        app.assertInitialized();
        // The list is created on first use, so the first queued task allocates it before adding.
        if (app.pendingTasks == null)
        {
            app.pendingTasks = new ArrayList<>();
        }
        app.pendingTasks.add(task);
        this.app.uploadData();
    }
}
