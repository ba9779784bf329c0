/*
 * Urgent main-thread task of TaskScheduler's second pass. It is dispatched through
 * ThreadUtils.runUrgent, ahead of non-urgent and background tasks.
 */
package com.melnovio.theme.personalized.home;

public final class UrgentTask extends ScheduledTask {
    public UrgentTask(String name, Runnable task) {
        super(name, task);
    }

    /**
     * The byte is ignored. This form sets ScheduledTask.delayed, so schedule parks the task until
     * flushDeferred.
     */
    public UrgentTask(String name, Runnable task, byte b) {
        super(name, task, true);
    }

    @Override
    final boolean isImmediate() {
        return false;
    }

    @Override
    final boolean isDeferred() {
        return false;
    }

    @Override
    final boolean isMainThread() {
        return true;
    }

    @Override
    final boolean isUrgent() {
        return true;
    }

    @Override
    final void dispatch(Runnable r) {
        ThreadUtils.runUrgent(r);
    }
}
