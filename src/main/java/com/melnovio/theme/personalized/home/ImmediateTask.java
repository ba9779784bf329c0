/*
 * Task that TaskScheduler.runTasks runs synchronously on the calling thread, between its two
 * dispatch passes. delayed stays false, so it is never held back for flushDeferred.
 */
package com.melnovio.theme.personalized.home;

public final class ImmediateTask extends ScheduledTask {
    public ImmediateTask(String name, Runnable task) {
        super(name, task);
    }

    @Override
    final boolean isImmediate() {
        return true;
    }

    /**
     * partitionAndRun skips immediate tasks first, so this true value never routes the task.
     */
    @Override
    final boolean isDeferred() {
        return true;
    }

    @Override
    final boolean isMainThread() {
        return true;
    }

    @Override
    final boolean isUrgent() {
        return true;
    }

    // 立即任务由TaskScheduler直接执行,无需派发
    @Override
    final void dispatch(Runnable r) {
    }
}
