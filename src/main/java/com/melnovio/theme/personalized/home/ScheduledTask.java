/*
 * Runnable base for TaskScheduler. It wraps a named task, times its run, and leaves to subclasses
 * the flags the scheduler sorts on and how a Runnable is dispatched.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

public abstract class ScheduledTask implements Runnable {

    private final String name;
    private final Runnable task;
    /**
     * Set true only through the three-argument constructor. TaskScheduler then parks the task for
     * flushDeferred unless it is already flushing.
     */
    final boolean delayed; // 延迟任务

    public ScheduledTask(String name, Runnable task) {
        this(name, task, false);
    }

    public ScheduledTask(String name, Runnable task, boolean delayed) {
        this.name = name;
        this.task = task;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        // A null task makes run a no-op. Otherwise elapsedRealtime is read around task.run to get
        // the duration.
        if (this.task != null) {
            long timeSpent = SystemClock.elapsedRealtime();

            this.task.run();

            timeSpent = SystemClock.elapsedRealtime() - timeSpent;
            String threadName = Thread.currentThread().getName();
            String tag = TaskScheduler.TAG;
            StringBuilder sb = new StringBuilder();
            sb.append(delayed ? "Delayed task " : "Task ").append(name).append(" took ").append(timeSpent).append(" ms on thread ").append(threadName);
        }
    }

    abstract void dispatch(Runnable r);

    abstract boolean isImmediate();

    abstract boolean isDeferred();

    abstract boolean isUrgent();

    abstract boolean isMainThread();

}
